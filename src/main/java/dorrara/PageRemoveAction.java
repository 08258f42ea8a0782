/*
 * Task bound to one fixed slot that consumes one of that slot's items through the world and keeps
 * the board's item list in step. The row it removes is the board's current selection, not the slot
 * number, so the selection must point at this slot's row when it runs. The refusal message comes
 * from a one-entry table filled in the static initialiser.
 */
package dorrara;

/**
 * Task: uses the item at the given slot and drops it from the list once none remain;
 * slots 14 to 18 are refused while the player is restricted and otherwise start a timed effect.
 */
public final class PageRemoveAction
        implements Task {
    private Board host;
    private final int index;

    public PageRemoveAction(final Board host, final int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void execute() {
        // Slots 14 through 18 inclusive are guarded; a restricted player gets the message at entry
        // 0, and neither the count nor the list changes.
        if (Game.world.player.restricted && index >= 14 && index <= 18) {
            Game.showMessage(stringTable[0]);
        } else {
            Game.world.useItem(index);
            // Checked after useItem, so a count that reaches 0 through this use removes the row,
            // and one that stays above 0 keeps it.
            if (Game.world.player.itemCounts[index] == 0) {
                host.items.removeElementAt(host.selected);
            }
            // Runs even if the row was just removed; a later use in the range overwrites both the
            // start time and the buff, so only one buff is tracked.
            if (index >= 14 && index <= 18) {
                Game.world.player.buffStart = System.currentTimeMillis();
                // The narrowing cast is lossless for 14 to 18.
                Game.world.player.activeBuff = (byte) index;
            }
        }
    }

    private static final String[] stringTable = new String[1];

    static {
        decodeStrings("", 25047, stringTable, 0);
        int i = 0x4158 << 16 | 11862;
    }

    private static int caseIndex(int n) {
        switch (n) {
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

    /**
     * Same decoding as the other actions, with its own seven keys; i is reset to 0 before segments
     * are read.
     */
    private static void decodeStrings(String encoded, int seed, String[] output, int outputStart) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int positionKey;
            switch (i % 7) {
                case 0:
                    positionKey = 57884;
                    break;
                case 1:
                    positionKey = 16817;
                    break;
                case 2:
                    positionKey = 33593;
                    break;
                case 3:
                    positionKey = 21279;
                    break;
                case 4:
                    positionKey = 14428;
                    break;
                case 5:
                    positionKey = 30030;
                    break;
                default:
                    positionKey = 59140;
                    break;
            }
            chars[i] ^= seed ^ positionKey;
            i++;
        }
        i = 0;
        int writeIndex = outputStart;
        while (i < chars.length) {
            char length = chars[i++];
            output[writeIndex++] = new String(chars, i, length).intern();
            i += length;
        }
    }
}
