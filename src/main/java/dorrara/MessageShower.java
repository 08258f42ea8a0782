/*
 * Runs as a Task that shows a message about the item at the state's selectedIndex in the given
 * Vector. The text joins three entries of the labels table with the item's title and index. The
 * message comes with a ReturnToMenuAction built around this task. A static initialiser fills
 * labels through decryptStrings.
 */
package dorrara;

import java.util.Vector;

public final class MessageShower implements Task {
	public final GameState2 state;
	/**
	 * The Vector is held by reference, so it reflects the contents at the moment execute runs, not
	 * when the task was built.
	 */
	private final Vector items;

	public MessageShower(GameState2 state, Vector items) {
		this.state = state;
		this.items = items;
	}

	@Override
	public final void execute() {
		// Vector.elementAt throws if selectedIndex is out of range. The cast throws if the element
		// is not a MenuItem2.
		MenuItem2 selected = (MenuItem2) this.items.elementAt(state.selectedIndex);
		// String concatenation turns the numeric index into decimal text, and a null title shows
		// as the text null.
		Game
				.showMessage(
						labels[1402 - 532 - (1069 - 139 ^ 0xc4)] + selected.title
								+ labels[593 - 137 - (347 - 181 ^ 0x161)]
								+ selected.index
								+ labels[540 - 409 ^ 0x113 ^ 1148 - 746],
						new ReturnToMenuAction(this));
	}

	private static int pickFlag(int key) {
		switch (key) {
			case 1:
				return 0x9b ^ 0x9a;
			case 2:
				return 148 - 146;
			case 3:
				return 834 - 831;
			case 4:
				return 756 - 752;
			case 5:
				return 0x189 ^ 0x18c;
			default:
				return 0xea ^ 0xea;
		}
	}

	private static final String[] labels = new String[(0xd7 ^ 0x110)
			- (1084 - 632)];

	// Decodes the XOR-masked, length-prefixed string table into the array from the given offset.
	private static void decryptStrings(String json, int dummy, String[] labels,
			int offset) {
		char[] buffer = json.toCharArray();
		// The key cycles with position modulo seven, and each key is XORed with dummy, so that
		// argument changes every decoded character.
		for (int i = 221 - 221; i < buffer.length; i++) {
			switch (i % (954 - 947)) {
				case 0:
					buffer[i] ^= (0xcb ^ 0x1490) ^ dummy;
					break;
				case 1:
					buffer[i] ^= (0x308 ^ 0xeb0e) ^ dummy;
					break;
				case 2:
					buffer[i] ^= (0x29f ^ 0x4099) ^ dummy;
					break;
				case 3:
					buffer[i] ^= (11891 - 463 ^ 0x1cf) ^ dummy;
					break;
				case 4:
					buffer[i] ^= (36318 - 395 ^ 0x1c4) ^ dummy;
					break;
				case 5:
					buffer[i] ^= 61430 ^ dummy;
					break;
				default:
					buffer[i] ^= 28347 ^ dummy;
					break;
			}
		}
		// Entries are read as a length character followed by that many characters, filling
		// consecutive slots from offset. A length that overruns the buffer makes the String
		// constructor throw.
		for (int i = 412 - 412, index = offset; i < buffer.length;) {
			int length = buffer[i++];
			labels[index] = new String(buffer, i, length).intern();
			i += length;
			index++;
		}
	}

	static {
		String table = "";
		decryptStrings(
				table,
				((37671 - 80) ^ 0x19f) - (1337 - 780),
				labels,
				((1009 - 146) ^ 0x93) - ((939 - 403) ^ 0x1d4));
		int i = (21907 - 460 ^ 0x17d) << (254 - 86 ^ 0xb8) | 18783 - 741;
	}
}
