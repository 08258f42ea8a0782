/*
 * Picks a confirmation dialog based on the hint label currently shown on the screen it was given.
 * execute compares that label with two entries of a decoded string table. On the first match it
 * opens a confirm with that entry's own pair of tasks, and each task receives this action so it
 * can reach the same context. If neither entry matches, nothing happens.
 */
package dorrara;

public final class ConnectAction2 implements Task {
	public final ItemListScreen2 context;
	private static final String[] strings;

	public ConnectAction2(ItemListScreen2 context) {
		this.context = context;
	}

	@Override
	public final void execute() {
		// A null table entry is compared as an empty string. If both entries equal the label, this
		// first test wins.
		if(this.context.hintLabel.label.equals(strings[0] == null ? "" : strings[0])) {
			Game.showConfirm(strings[1], new ShowInfoTask(this), new ClearAction(this));
		} else if(this.context.hintLabel.label.equals(strings[2] == null ? "" : strings[2])) {
			Game.showConfirm(strings[3], new ResourceLoader2(this), new ClearWindowAction3(this));
		}

	}

	private static int modeCode(int code) {
		switch(code) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		default:
			return 0;
		}
	}

	static {
		// The array must hold every entry the table yields, because decoding fills slots from 0
		// upward.
		strings = new String[4];
		decodeStrings("", 34939, strings, 0);
		int seed = 32261 << 16 | 20565;
	}

	// XORs the packed table with a seven-step key cycle, then splits it into length-prefixed entries
	private static void decodeStrings(String packed, int key, String[] out, int offset) {
		char[] chars = packed.toCharArray();

		for(int i = 0; i < chars.length; ++i) {
			int mask;
			switch(i % 7) {
			case 0:
				mask = 36786;
				break;
			case 1:
				mask = 62736;
				break;
			case 2:
				mask = 7294;
				break;
			case 3:
				mask = 17130;
				break;
			case 4:
				mask = 60053;
				break;
			case 5:
				mask = 56860;
				break;
			default:
				mask = 6367;
			}

			chars[i] = (char)(chars[i] ^ key ^ mask);
		}

		int pos = 0;
		int slot = offset;

		while(pos < chars.length) {
			int length = chars[pos++];
			out[slot] = (new String(chars, pos, length)).intern();
			pos += length;
			++slot;
		}

	}
}
