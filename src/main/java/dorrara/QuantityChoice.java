/*
 * Reads a whole number from the input dialog and adds it to the power of the item at index in the
 * menu's unit. It charges the player the fixed amount of gold given at construction, whatever
 * number was typed. Values below 0 and above 120 are refused with their own messages, so 0 through
 * 120 are accepted. After a change it refreshes the unit and shows the item's status tooltip over
 * the selected cell.
 */
package dorrara;

public final class QuantityChoice implements Task {
	private UnitAction menu;
	private final int index;
	private final int amount;
	private static final String[] strings = new String[3];

	static {
		decodeStrings("", 16672, strings, 0);
		int i = 0x5b320eac;
	}

	public QuantityChoice(final UnitAction menu, final int index, final int amount) {
		this.menu = menu;
		this.index = index;
		this.amount = amount;
	}

	@Override
	public final void execute() {
		try {
			int value;
			// parseInt throws on empty or non-numeric text, which the catch below reports with the
			// third message.
			if ((value = Integer.parseInt(Game.inputDialog.textField.getText())) < 0) {
				Game.showMessage(strings[0]);
			} else if (value > 120) {
				Game.showMessage(strings[1]);
			} else {
				final GameItem item = (GameItem) this.menu.unit.items.elementAt(index);
				item.power += value;
				Game.canvas.player.gold -= amount;
				Game.refreshInfo();
				this.menu.unit.scrollOffset = 0;
				this.menu.unit.refresh();
				// The tooltip position is column × 18 and row × 18, for example selectedIndex 7
				// with 4 columns gives (54, 18).
				Board.showTooltip(this.menu.unit, item.getStatusText(),
						this.menu.unit.selectedIndex % this.menu.unit.columns * 18,
						this.menu.unit.selectedIndex / this.menu.unit.columns * 18);
			}
		} catch (final Exception e) {
			// Covers parse failures and any other exception from the update, such as an index with
			// no item.
			Game.showMessage(strings[2]);
		}
	}

	private static int indexToValue(int index) {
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
					mask = 47455;
					break;
				case 1 :
					mask = 59878;
					break;
				case 2 :
					mask = 58605;
					break;
				case 3 :
					mask = 19521;
					break;
				case 4 :
					mask = 12063;
					break;
				case 5 :
					mask = 54073;
					break;
				default :
					mask = 29975;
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
