/*
 * Submits the board's selection once it has enough entries: it checks two counts, gathers the
 * filled slots with slot 2 first, packs per-monster amounts into six bytes, sends both through
 * PacketSender, then clears the board and runs the view's handler. Messages and the flag name come
 * from strings, which are decoded once when the class loads.
 */
package dorrara;

import java.util.Vector;

public final class SubmitAction implements Task {
	
	private Board puzzle;

	public SubmitAction(Board c) {
		super();
		puzzle = c;
	}

	@Override
	public final void execute() {
		// Too few entries counted with true shows the first message; too few counted with false
		// shows a message built around Board.requiredCount.
		if (puzzle.count(true) < 5) {
			Game.showMessage(strings[0]);
		} else if (puzzle.count(false) < Board.requiredCount) {
			Game.showMessage(strings[1] + Board.requiredCount + strings[2]);
		} else {
			final Vector vector = new Vector();
			// Slot 2 goes first, then the other non-null slots in index order.
			if (Board.slotsOf(puzzle)[2] != null) {
				vector.addElement(Board.slotsOf(puzzle)[2]);
			}
			for (int i = 0; i < Board.slotsOf(puzzle).length; ++i) {
				if (i != 2 && Board.slotsOf(puzzle)[i] != null) {
					vector.addElement(Board.slotsOf(puzzle)[i]);
				}

			}
			final byte[] amounts = new byte[6];
			for (int j = 0, size = puzzle.entities.size(); j < size; ++j) {
				final EntityRecord entityRecord = (EntityRecord) puzzle.entities.elementAt(j);
				final GameConfig monster = GameAssets.findMonster(entityRecord.recordId);
				// The last character of the monster's playerName, a digit 1 to 6, picks the byte;
				// e.g. a name ending in 3 writes amounts[2]. Other endings throw, and a later
				// entry with the same digit overwrites an earlier one.
				int slot = Integer.parseInt(monster.playerName.substring(monster.playerName.length() - 1)) - 1;
				amounts[slot] = (byte) entityRecord.amount;
			}
			PacketSender.getInstance().sendItemsAndBytes(vector, amounts);
			Game.setFlag(strings[3], false);
			// Slots are cleared only after sending, so the sent Vector still holds the slot
			// objects.
			for (int k = 0; k < Board.slotsOf(puzzle).length; ++k) {
				Board.slotsOf(puzzle)[k] = null;
			}
			if (puzzle.entities != null) {
				puzzle.entities.removeAllElements();
			}
			puzzle.view.handler.execute();
		}
	}
	
	private static int lookupOffset(int step) {
		int delta = 0;
		switch (step) {
		case 1:
			delta = 1; break;
		case 2:
			delta = 2; break;
		case 3:
			delta = 3; break;
		case 4:
			delta = 4; break;
		case 5:
			delta = 5; break;
		default:
			delta = 0;
		}
		return delta;
	}
	
	/**
	 * XORs each char with a mask that repeats every 7 positions, combined with key, then splits
	 * the result into length-prefixed entries stored from array[offset]; e.g. decoded chars 2, a,
	 * b, 1, c give "ab" and "c".
	 */
	private static void decodeStrings(final String s, int key, final String[] array, int offset) {
		final char[] charArray = s.toCharArray();
		for (int i = 0; i < charArray.length; ++i) {
			int mask = 0;
			switch (i % 7) {
			case 0: {
				mask = 8516;
				break;
			}
			case 1: {
				mask = 59599;
				break;
			}
			case 2: {
				mask = 21618;
				break;
			}
			case 3: {
				mask = 23207;
				break;
			}
			case 4: {
				mask = 63314;
				break;
			}
			case 5: {
				mask = 56790;
				break;
			}
			default: {
				mask = 49163;
				break;
			}
			}
			charArray[i] ^= (char)(mask ^ key);
		}
		// each entry is stored as a length character followed by its text
		int j = 0;
		int index = offset;
		while (j < charArray.length) {
			final char length = charArray[j++];
			array[index] = new String(charArray, j, (int)length).intern();
			j += length;
			index++;
		}
	}
	
	private static final String[] strings;
	
	static {
        strings = new String[4];
        decodeStrings("", 0xF369,
        		 strings, 0);
        final char[] charArray = "".toCharArray();
        final int mask = 31927 << 16 | 27662;
    }
}
