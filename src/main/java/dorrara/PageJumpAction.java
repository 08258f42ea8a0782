/*
 * Reads a number typed into the game's input dialog and closes the menu. If the number is in
 * range, it posts a message carrying a PlaySoundTask with that number; otherwise it shows a
 * message giving the allowed bounds. The six strings are decoded once by intern at class load.
 */
package dorrara;

/**
 * Page jump action - Text input (numeric jump)
 */
public final class PageJumpAction implements Task {

    private final GameItem info;
    public final ListItemAction target;
    private static final String[] strings = new String[6];

    static {
        intern("", 41225, strings, 0);
        int packed = (24096 << 16) | 12515;
    }

    public PageJumpAction(ListItemAction action, GameItem item) {
        this.target = action;
        this.info = item;
    }

    @Override
    public final void execute() {
        try {
            // parseInt throws on empty or non-numeric text, and the catch then shows strings[5].
            int number = Integer.parseInt(Game.inputDialog.input.getText());
            // The menu closes before the range check, so both outcomes run with it already closed.
            Game.closeMenu();
            // Posting needs a number strictly above durationSeconds and strictly below maxBonus;
            // e.g. with 2 and 10, inputs 3 to 9 are posted, while 2 or 10 show the bounds message.
            if (number >= 0 && number > info.durationSeconds && number < info.maxBonus) {
                Game.post(strings[0] + info.getTemplate().label + 
                         strings[1] + number + strings[2], 
                         new PlaySoundTask(this, number));
            } else {
                Game.showMessage(strings[3] + info.durationSeconds + strings[4] + info.maxBonus);
            }
        } catch (Exception e) {
            Game.closeMenu();
            Game.showMessage(strings[5]);
        }
    }

    // Maps 1..5 to itself and anything else to 0.
    private static int indexOrZero(int i) {
        switch (i) {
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

	// Decodes the packed string table into the given array, starting at offset.
	private static void intern(String string, int key, String[] strings, int offset) {
		char[] chars = string.toCharArray();
		for(int i = 0; i < chars.length; ++i) {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 51518;
					break;
				case 1:
					mask = 5373;
					break;
				case 2:
					mask = 31167;
					break;
				case 3:
					mask = 24924;
					break;
				case 4:
					mask = 44569;
					break;
				case 5:
					mask = 43357;
					break;
				default:
					mask = 19707;
			}

			chars[i] = (char)(chars[i] ^ key ^ mask);
		}

		String decoded = new String(chars);
		int pos = 0;
		int slot = offset;

		// A length prefix running past the end, or more records than slots, throws during class
		// initialization.
		while(pos < decoded.length()) {
			int len = decoded.charAt(pos++);
			strings[slot++] = decoded.substring(pos, pos + len).intern();
			pos += len;
		}

	}
}
