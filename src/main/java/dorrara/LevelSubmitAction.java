/*
 * Validates a number typed into the game's entry form against the item's bounds and, if it passes,
 * asks the player to confirm before a DispatchAction sends it. Otherwise it shows the allowed
 * range, or an error when the text is not a number. Message texts come from a six-entry table
 * decoded once when the class loads.
 */
package dorrara;

public final class LevelSubmitAction implements Task {
    /**
     * Public so that DispatchAction can reach the session through it when sending.
     */
    public final Launcher levelField;
    private final GameItem config;
    private static final String[] stringTable = new String[6];

    public LevelSubmitAction(Launcher levelField, GameItem config) {
        this.levelField = levelField;
        this.config = config;
    }

    @Override
    public final void execute() {
        int minLevel = 0;

        try {
            minLevel = Integer.parseInt(Game.entryForm.field.getText());
            Game.refreshScreen();
            // Both bounds are exclusive: with durationSeconds 5 and maxBonus 20, only 6 through 19
            // reach the confirm dialog.
            if (minLevel >= 0 && minLevel > this.config.durationSeconds && minLevel < this.config.maxBonus) {
                Game.showConfirm(LevelSubmitAction.stringTable[0] + this.config.getTemplate().label + LevelSubmitAction.stringTable[1] + minLevel + LevelSubmitAction.stringTable[2], new DispatchAction(this, minLevel));
            } else {
                Game.showMessage(LevelSubmitAction.stringTable[3] + this.config.durationSeconds + LevelSubmitAction.stringTable[4] + this.config.maxBonus);
            }
        } catch (Exception ex) {
            Game.refreshScreen();
            Game.showMessage(LevelSubmitAction.stringTable[5]);
        }
    }

    // Unmasks the characters, then splits them into length-prefixed strings.
    private static void decodeStrings(String s, int mask, String[] table, int start) {
        char[] chars = s.toCharArray();

        for (int k = 0; k < chars.length; k++) {
            int key;

            switch (k % 7) {
                case 0: key = 32619; break;
                case 1: key = 36387; break;
                case 2: key = 15832; break;
                case 3: key = 33263; break;
                case 4: key = 55277; break;
                case 5: key = 27333; break;
                default: key = 15181; break;
            }

            chars[k] ^= (mask ^ key);
        }

        int l2 = 0, index = start;
        while (l2 < chars.length) {
            char len = chars[l2++];
            table[index++] = new String(chars, l2, len).intern();
            l2 += len;
        }
    }

    static {
        // stringTable's initializer precedes this block in textual order, so the array is non-null
        // when filled.
        decodeStrings("", 39300, stringTable, 0);
        int var4 = 24839 << 16 | 27019;
    }
}
