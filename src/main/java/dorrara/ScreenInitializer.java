/*
 * A task that shows a confirmation dialog whose prompt is the single decoded string. Its two
 * actions are an InitCommand and a ScreenRefreshAction, each built around this task. The static
 * block fills stringTable before any execute call can read it.
 */
package dorrara;

public final class ScreenInitializer implements Task{
	/**
	 * The size evaluates to 1, and the static block writes that slot starting from index 0.
	 */
	private static final String[] stringTable = new String[(0x160^0x11A) - (1077-980) ^ 275-251];

	static {
		decodeStrings("",
				 (33475 - 198 ^ 0x19) - (789 - 767) ^ (0x218 ^ 0x3B3), stringTable, 776 - 369 ^ 0xFE ^ 1074 - 713);
		int i = (8292 - 387 ^ 0x13D) << (341 - 102 ^ 0xFF) | 2472 - 184 ^ 0xC6;
	}

	public ScreenInitializer(GameCanvas canvas) {
	}

	@Override
	public final void execute() {
		// The prompt index evaluates to 0, the only slot in the table.
		Game.showConfirm(stringTable[0x37F ^ 0x32C ^ 1040 - 957], new InitCommand(this), new ScreenRefreshAction(this));
	}

	private static int mapIndex(int value) {
		switch (value) {
			case 1: {
				return 672-286 ^ 0x183;
			}
			case 2: {
				return 355-353;
			}
			case 3: {
				return 0x1AC ^ 0x1AF;
			}
			case 4: {
				return 588-584;
			}
			case 5: {
				return 428-423;
			}
		}
		return 670-422 ^ 0xF8;
	}

	// Unpacks length-prefixed strings from the encoded text into the table.
	private static void decodeStrings(String encoded, int key, String[] table, int start) {
		// This decoder uses the same scheme as Projectile2's: XOR with key ^ mask cycling by index
		// mod 7, then length-prefixed segments. Its mask values differ, so text encoded for one
		// class does not decode with the other.
		char[] chars = encoded.toCharArray();
		for (int idx = 900 - 900; idx < chars.length; idx++) {
			int mask;
			switch (idx % (343-93 ^ 0xfd)) {
				case 0:
					mask = 53538 - 819;
					break;
				case 1:
					mask = 0x348 ^ 0x98E8;
					break;
				case 2:
					mask = 3124-394;
					break;
				case 3:
					mask = 52547-183;
					break;
				case 4:
					mask = 57530-7 ^ 0xC2;
					break;
				case 5:
					mask = 20545-614;
					break;
				default:
					mask = 0x174 ^ 0x1246;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ (key ^ mask));
		}
		int pos = 650-310 ^ 0x154;
		int tableIndex = start;
		while (pos < chars.length) {
			char c = chars[pos];
			pos++;
			table[tableIndex] = new String(chars, pos, c).intern();
			pos += c;
			tableIndex++;
		}
	}
}
