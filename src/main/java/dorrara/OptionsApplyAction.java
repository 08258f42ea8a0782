/*
 * When run, reconfigures the shared ItemListScreen instance: it attaches the given canvas, lays
 * the screen out in mode 1, and then sets its title from the first entry of this class's decoded
 * string table.
 */
package dorrara;

public final class OptionsApplyAction implements Task {
	private GameCanvas game;
	private static final String[] strings;

	public OptionsApplyAction(GameCanvas game) {
		this.game = game;
	}

	@Override
	public final void execute() {
		ItemListScreen.getInstance().setCanvas(this.game);
		ItemListScreen.getInstance().setupLayout((byte)1, false);
		// The title is assigned after setupLayout, so this value is the one left in place whatever
		// the layout step sets.
		ItemListScreen.getInstance().title = strings[0];
	}

	private static int stateCode(int code) {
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
		strings = new String[1];
		decodeStrings("", 54285, strings, 0);
		int seed = 31348 << 16 | 4198;
	}

	// XORs the packed table with a seven-step key cycle, then splits it into length-prefixed entries
	private static void decodeStrings(String packed, int key, String[] out, int offset) {
		char[] chars = packed.toCharArray();

		// Each character is XORed with the key and with a mask picked by its position modulo 7.
		// For example, index 9 uses the case 2 mask.
		for(int i = 0; i < chars.length; ++i) {
			int mask;
			switch(i % 7) {
			case 0:
				mask = 39824;
				break;
			case 1:
				mask = 32775;
				break;
			case 2:
				mask = 12285;
				break;
			case 3:
				mask = 25060;
				break;
			case 4:
				mask = 55724;
				break;
			case 5:
				mask = 23428;
				break;
			default:
				mask = 17667;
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
