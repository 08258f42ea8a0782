/*
 * Uses the menu's selected slot through Board.useSlot, passing force along, but only when
 * Sprite.slotCounts holds a positive count for that index. A count of zero or less shows the
 * decoded message instead. The check runs at execute time, not at construction, so it reflects the
 * count when the action fires.
 */
package dorrara;

public final class MenuSlotAction implements Task {
	private Board menu;
	private final boolean force;
	private static final String[] strings = new String[1];

	static {
		decodeStrings("", 16259, strings, 0);
		int i = 0x3296255c;
	}

	public MenuSlotAction(final Board menu, final boolean force) {
		this.menu = menu;
		this.force = force;
	}

	@Override
	public final void execute() {
		if (Sprite.slotCounts[menu.selectedIndex] > 0) {
			menu.useSlot(menu.selectedIndex, force);
		} else {
			Game.showMessage(strings[0]);
		}
	}

	private static int indexToValue(final int index) {
		switch (index) {
			case 1 :
				return 1;
			case 2 :
				return 2;
			case 3 :
				return 3;
			case 4 :
				return 4;
			case 5 :
				return 5;
			default :
				return 0;
		}
	}

	// Unpacks length-prefixed strings XOR-encoded with a seven-entry key cycle
	private static void decodeStrings(String encoded, int key, String[] sink, int offset) {
		// Each char is XORed with key and with a mask picked by its position modulo 7.
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; ++pos) {
			int mask;
			switch (pos % 7) {
				case 0 :
					mask = 8535;
					break;
				case 1 :
					mask = 58981;
					break;
				case 2 :
					mask = 21661;
					break;
				case 3 :
					mask = 13985;
					break;
				case 4 :
					mask = 53444;
					break;
				case 5 :
					mask = 19809;
					break;
				default :
					mask = 56235;
					break;
			}
			chars[pos] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		// After decoding, a length char precedes each string, and strings fill sink from offset
		// onward.
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			sink[slot] = new String(chars, pos, length).intern();
			pos += length;
			++slot;
		}
	}

};
