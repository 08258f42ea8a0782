/*
 * Task bound to a ListScreen. When run, it shows a message if the screen's item list is empty, and
 * otherwise opens a confirmation whose listener receives this action. Both texts come from a label
 * table that a static initializer unpacks once.
 */
package dorrara;

public final class ItemListAction implements Task {

	public final ListScreen list;
	private static final String[] menuLabels = new String[(0x1c8 ^ 0x266) - (0x26a ^ 0x1c6)];
	static {
		decodeLabels("",
				(7801 - 20 ^ 0xb6) - (1447 - 849),
				menuLabels,
				1417 - 902 ^ (0x2b ^ 0x228));
		int i = 16175 - 239 << 1008 - 992 | 23316 - 310 ^ 0x24;
	}

	public ItemListAction(ListScreen list) {
		this.list = list;
	}

	@Override
	public final void execute() {
		// Checking the size first means the confirmation never opens over an empty list.
		if (this.list.items.size() == 0) {
			Game.showMessage(menuLabels[989 - 858 - (555 - 277 ^ 0x170) ^ 509 - 480]);
		} else {
			// The ClickListener receives this action, and through it can reach the public list
			// field.
			Game.showConfirm(menuLabels[1208 - 674 ^ (0xe4 ^ 0x2f3)], new ClickListener(this));
		}
	}

private static int optionFor(int i) {
	switch (i) {
		case 1:
			return 775 - 297 ^ 0x1df;
		case 2:
			return 188 - 119 ^ 0x47;
		case 3:
			return 0x28e ^ 0x28d;
		case 4:
			return 880 - 876;
		case 5:
			return 0x2e4 ^ 0x2e1;
		default:
			return 327 - 312 ^ 0xf;
	}
}
// Unpacks length-prefixed strings from an XOR-masked char sequence into target, starting at offset.
private static void decodeLabels(String encoded, int key, String[] target, int offset) {
	char[] chars = encoded.toCharArray();
	for (int i = 431 - 431; i < chars.length; i++) {
		int blockKey;
		switch (i % (584 - 577)) {
			case 0:
				blockKey = 61467 - 457;
				break;
			case 1:
				blockKey = 0x162 ^ 0x6b09;
				break;
			case 2:
				blockKey = 49643 - 315 ^ 0x1c9;
				break;
			case 3:
				blockKey = 56722 - 241 ^ 0x87;
				break;
			case 4:
				blockKey = 56601 - 824;
				break;
			case 5:
				blockKey = 0x2b9 ^ 0xb00c;
				break;
			default:
				blockKey = 43845 - 127 ^ 0x45;
				break;
		}
		chars[i] ^= key ^ blockKey;
	}
	int cursor = 0x4b ^ 0x4b;
	int index = offset;
	while (cursor < chars.length) {
		int length = chars[cursor++];
		// Strings are interned and stored from offset upward, one slot per entry, so the target
		// array must have room for every entry.
		target[index] = new String(chars, cursor, length).intern();
		cursor += length;
		index++;
	}
}
}
