/*
 * Task with two roles chosen by kind. The public constructor builds an opener of kind 0 that, for
 * a target of level 0 or 1, fills Game.scrollList with four entries, each itself a MenuAction of
 * kind 1 with a param from 1 to 4. Running one of those stores its param for the same target
 * through CellRecordStore.setSecondaryValue. Labels and the log text come from decodedStrings,
 * filled once in the static initializer.
 */
package dorrara;

import java.util.Vector;

public final class MenuAction implements Task {
	private static final int MENU_KIND = 1;
	private final ItemInfo2 menuTarget;
	private final int kind;
	private final int param;
	private static final String[] decodedStrings = new String[5];

	static {
		decodeStrings("", 30498, decodedStrings, 0);
		int filler = 7092 << 16 | 19087;
	}

	public MenuAction(ItemInfo2 target) {
		this(target, 0, 0);
	}

	private MenuAction(ItemInfo2 target, int kind, int param) {
		this.menuTarget = target;
		this.kind = kind;
		this.param = param;
	}

	@Override
	public final void execute() {
		// A null target makes both roles do nothing.
		if (this.menuTarget == null) {
			return;
		}

		if (this.kind == MENU_KIND) {
			CellRecordStore.setSecondaryValue(this.param, this.menuTarget);
		} else {
			this.openMenu();
		}
	}

	private void openMenu() {
		if (Game.scrollList == null) {
			return;
		}

		int level = this.menuTarget.level;
		// Any other level only logs decodedStrings[0] and leaves the list unchanged.
		if (level != 0 && level != 1) {
			GameHelper.logMessage(decodedStrings[0]);
			return;
		}

		Vector items = new Vector();
		items.addElement(new MenuItem5(decodedStrings[1], new MenuAction(this.menuTarget, 1, 1)));
		items.addElement(new MenuItem5(decodedStrings[2], new MenuAction(this.menuTarget, 1, 2)));
		items.addElement(new MenuItem5(decodedStrings[3], new MenuAction(this.menuTarget, 1, 3)));
		items.addElement(new MenuItem5(decodedStrings[4], new MenuAction(this.menuTarget, 1, 4)));
		Game.scrollList.setItems(items, 3);
	}

	private static int mapCode(int code) {
		switch (code) {
			case 1: return 1;
			case 2: return 2;
			case 3: return 3;
			case 4: return 4;
			case 5: return 5;
			default: return 0;
		}
	}

	private static void decodeStrings(String encoded, int key, String[] target, int offset) {
		char[] chars = encoded.toCharArray();

		// Each char is XORed with the key and a mask that cycles every 7 positions; index 8, for
		// example, uses the same mask as index 1.
		for (int index = 0; index < chars.length; ++index) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 35729;
					break;
				case 1:
					mask = 51478;
					break;
				case 2:
					mask = 39237;
					break;
				case 3:
					mask = 55820;
					break;
				case 4:
					mask = 35126;
					break;
				case 5:
					mask = 28292;
					break;
				default:
					mask = 5682;
					break;
			}

			chars[index] ^= key ^ mask;
		}

		// Each entry is a length character followed by that many characters
		int position = 0;
		int slot = offset;
		// Each decoded length char starts an entry and strings fill target from offset upward, so
		// the input must hold no more entries than target has slots from offset on, and each
		// length must fit the chars that remain, or an exception is thrown.
		while (position < chars.length) {
			char length = chars[position];
			++position;
			// intern() lets equal decoded strings share one instance.
			target[slot] = (new String(chars, position, length)).intern();
			position += length;
			++slot;
		}
	}

}
