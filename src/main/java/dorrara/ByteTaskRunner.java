/*
 * When run, shows a stored message if the current level is 0, 201, 70 or 80, and otherwise opens
 * level select for the PlayScreen given at construction. The message comes from a static string
 * table that is filled once, when the class loads, by unmasking an encoded string.
 */
package dorrara;

public final class ByteTaskRunner implements Task {
	private static final String[] strings;

	private PlayScreen handler;

	public ByteTaskRunner(PlayScreen pHandler) {
		handler = pHandler;
	}

	@Override
	public final void execute() {
		// These four level numbers block level select; every other level falls through to it.
		if ((TileMap2.currentLevel == 0)
				|| (TileMap2.currentLevel == 201)
				|| (TileMap2.currentLevel == 70)
				|| (TileMap2.currentLevel == 80))
			Game.showMessage(strings[0]);
		else {
			PlayScreen.openLevelSelect(handler);
		}
	}

	private static int mapIndex(int index) {
		switch (index) {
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
		}
		return 0;
	}

	// Decodes a length-prefixed, XOR-masked string table into out, starting at index start.
	private static void decodeStrings(String encoded, int key, String[] out,
			int start) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every 7 characters, and each character is XORed with both the key
			// and its mask.
			switch (i % 7) {
			case 0:
				mask = 34036;
				break;
			case 1:
				mask = 29786;
				break;
			case 2:
				mask = 58372;
				break;
			case 3:
				mask = 5892;
				break;
			case 4:
				mask = 42295;
				break;
			case 5:
				mask = 29041;
				break;
			default:
				mask = 43310;
				break;
			}
			chars[i] ^= key ^ mask;
		}
		int j = 0;
		int k = start;
		while (j < chars.length) {
			// Each entry is one length character followed by that many characters; for example,
			// the decoded sequence 2,'a','b' yields "ab" and moves j to 3.
			int length = chars[(j++)];
			out[(k++)] = new String(chars, j, length).intern();
			j += length;
		}
	}

	static {
		// The table must be filled here, before execute can read strings[0].
		decodeStrings(
				"",
				61295,
				strings = new String[1],
				0);

		int x = (1019 << 16) | 15287;
	}
}
