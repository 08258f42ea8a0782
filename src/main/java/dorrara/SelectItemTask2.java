/*
 * Task that asks for confirmation of the level-select screen's current choice. A valid cursor
 * leads to a confirm dialog whose answer goes to a SendValueCommand. Any other cursor shows the
 * second decoded message instead.
 */
package dorrara;

public final class SelectItemTask2 implements Task {
	public final LevelSelectScreen screen;

	private static final String[] strings = new String[2];

	static {
		decodeStrings("", 37750, strings, 0);
		int i = 0x235F40D8;
	}

	public SelectItemTask2(LevelSelectScreen ls) {
		this.screen = ls;
	}

	@Override
	public final void execute() {
		// The valid range is 0 to size - 1, so a cursor of -1 or an empty list shows the error
		// message.
		if (screen.cursor >= 0 && screen.cursor < screen.items.size()) {
			Game.showConfirm(strings[0],
					new SendValueCommand(this));
		} else {
			Game.showMessage(strings[1]);
		}
	}

	// XOR key for each character position, repeating every 7 characters
	private static final int[] xorKeys = { 18198, 14787, 6932, 30588, 6802, 3692, 13588 };

	private static int pickValue(final int c) {
		switch (c) {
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

	/**
	 * Characters are XORed with key and xorKeys[i % 7]. The result is split into records of one
	 * length char followed by that many chars, and each record is interned into dst from base
	 * onward.
	 */
	private static void decodeStrings(final String src, final int key, final String[] dst, int base) {
		final char[] cs = src.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= key ^ xorKeys[i % 7];
		}
		int p = 0;
		int idx = base;
		while (p < cs.length) {
			int len = cs[p++];
			dst[idx++] = new String(cs, p, len).intern();
			p += len;
		}
	}
}
