/*
 * When run, shows a dialog with a single string that the class unmasks at load time, plus a
 * StartGameCommand that receives this task. It follows the same static-table pattern as the other
 * dialog tasks.
 */
package dorrara;

/**
 * Task that opens a dialog with its stored text and a StartGameCommand bound to this task.
 */
public final class MenuRegistrar implements Task {
    private static final String[] strings = new String[1];

    static {
        // Unmasking runs once per class load. Slot 0 is the only slot, so the packed data must
        // describe no more than one string.
        decode("", 13401, strings, 0);
        int marker = 31556 << 16 | 2688;
    }

    /**
     * The GameState2 argument is not stored.
     */
    public MenuRegistrar(GameState2 gameState2) {
    }

    @Override
    public final void execute() {
        Game.showDialog(strings[0], new StartGameCommand(this));
    }

    private static int indexOrZero(int value) {
        // Values 1 through 5 map to themselves; zero, negatives and anything above 5 map to 0.
        switch (value) {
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

    // Unmasks the packed characters, then splits them into length-prefixed strings.
    private static void decode(String packed, int key, String[] out, int start) {
        char[] chars = packed.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 5381;
                    break;
                case 1:
                    mask = 47558;
                    break;
                case 2:
                    mask = 43409;
                    break;
                case 3:
                    mask = 24457;
                    break;
                case 4:
                    mask = 15625;
                    break;
                case 5:
                    mask = 1398;
                    break;
                default:
                    mask = 41695;
                    break;
            }
            // The mask depends on pos % 7. For example, pos 0, 7 and 14 all use the first
            // constant, combined with the key by XOR.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            // The unmasked char is a length, not text. That many following chars form one interned
            // string, and the next char is the next length.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

}
