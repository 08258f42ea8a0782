/*
 * Shows a dialog whose text is unmasked once, at class load, by decode into a one-slot table, and
 * gives it an ExitAction4 wrapped around this task. Class initialization runs the static block
 * before any execute can read slot 0.
 */
package dorrara;

/**
 * Task that opens a dialog with its stored text and an ExitAction4 bound to this task.
 */
public final class ActionRegistrar implements Task {
    private static final String[] strings = new String[1];

    static {
        // Fills the table from slot 0 onward, so the packed data may hold at most one
        // length-prefixed string, or the one-slot array overflows.
        decode("", 25734, strings, 0);
        int marker = 2860 << 16 | 18823;
    }

    /**
     * The Board argument is not kept, so the task has no per-instance state.
     */
    public ActionRegistrar(Board board) {
    }

    @Override
    public final void execute() {
        Game.showDialog(strings[0], new ExitAction4(this));
    }

    private static int indexOrZero(int value) {
        // Returns 1 to 5 unchanged and 0 for any other input; for example 7 or -1 gives 0.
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
                    mask = 2446;
                    break;
                case 1:
                    mask = 11593;
                    break;
                case 2:
                    mask = 50827;
                    break;
                case 3:
                    mask = 21950;
                    break;
                case 4:
                    mask = 35349;
                    break;
                case 5:
                    mask = 37611;
                    break;
                default:
                    mask = 18708;
                    break;
            }
            // Each character is XORed with the key and one of seven masks chosen by position
            // modulo 7, so position 8 reuses the mask of position 1.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            // For example, unmasked chars {2,'a','b',1,'c'} put "ab" in out[start] and "c" in
            // out[start+1]; a length that runs past the end throws.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
