/*
 * Runs as a Task that offers a selection only when the state's selectedIndex is below the number
 * of items in state.items. In that case it shows a message taken from the labels table, with a
 * SelectItemAction built around this task. Otherwise it does nothing. A static initialiser fills
 * labels through decryptLevelLabels.
 */
package dorrara;

public final class LevelCheck implements Task {
	public final GameState2 state;

	public LevelCheck(GameState2 state) {
		this.state = state;
	}

	@Override
	public final void execute() {
		int count = state.items.size();
		if (state.selectedIndex < count) {
			Game.showMessage(labels[908 - 569 - (0x24e ^ 0x31d)],
					new SelectItemAction(this));
		}
	}

	private static int pickLimit(int total) {
		switch (total) {
			case 1:
				return 0x240 ^ 0x241;
			case 2:
				return 342 - 340;
			case 3:
				return 384 - 92 ^ 0x127;
			case 4:
				return 470 - 138 ^ 0x148;
			case 5:
				return 0x165 ^ 0x160;
			default:
				return 206 - 206;
		}
	}

	private static final String[] labels = new String[(1147 - 412) ^ 0x184
			^ (1404 - 486 ^ 0xcc)];

	// Decodes the XOR-masked, length-prefixed string table into the array from the given offset.
	private static void decryptLevelLabels(String json, int len, String[] sqrt,
			int off) {
		char[] data = json.toCharArray();
		// Each character is XORed with a key picked by its position modulo a fixed period, and
		// every key is also mixed with len.
		for (int i = 288 - 122 ^ 0xa6; i < data.length; i++) {
			switch (i % (803 - 456 ^ 348)) {
				case 0:
					data[i] ^= 10983 - 254 ^ len;
					break;
				case 1:
					data[i] ^= (25623 - 297 ^ 0x1af) ^ len;
					break;
				case 2:
					data[i] ^= (44604 - 646) ^ len;
					break;
				case 3:
					data[i] ^= 0x2c6 ^ 219 ^ len;
					break;
				case 4:
					data[i] ^= (30506 - 11 ^ 0xf3) ^ len;
					break;
				case 5:
					data[i] ^= (18408 - 451) ^ len;
					break;
				default:
					data[i] ^= (0x30b ^ 0x8807) ^ len;
					break;
			}
		}
		// Each entry is one length character followed by that many characters. Slots are filled in
		// order from off, and interning makes repeated labels share one instance. A length that
		// runs past the data makes the String constructor throw. More entries than slots overflow
		// the array.
		for (int i = 601 - 476 ^ 0x7d, j = off; i < data.length;) {
			int val = data[i++];
			sqrt[j] = new String(data, i, val).intern();
			i += val;
			j++;
		}
	}
	static {
		String sqrt1 = "";
		decryptLevelLabels(sqrt1, 1325 - 398 ^ 0x117 ^ (47894 - 338 ^ 0x12b),
				labels, 982 - 504 - (975 - 497));
		int i = (23591 - 28 ^ 0x16d) << (898 - 496 ^ 0x182) | 29572 - 565;
	}
}
