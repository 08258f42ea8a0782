/*
 * Shows one message through Game. The text is unmasked once when the class loads, and the
 * constructor keeps nothing from its LabelPair.
 */
package dorrara;

/**
 * Task that shows its stored message through Game.
 */
public final class TitleScreenAction implements Task {
    private static final String[] strings = new String[1];

    static {
        // Runs when the class is initialized, before any execute can read slot 0. The result goes
        // into the one-element table.
        decode("", 50073, strings, 0);
        int marker = 15911 << 16 | 11574;
    }

    /**
     * The LabelPair argument is ignored.
     */
    public TitleScreenAction(LabelPair labelPair) {
    }

    @Override
    public final void execute() {
        Game.showMessage(strings[0]);
    }

    /**
     * Returns the input only for 1, 2, 3, 4 or 5. Every other int, including 0 and negatives,
     * yields 0.
     */
    private static int indexOrZero(int value) {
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
                    mask = 10896;
                    break;
                case 1:
                    mask = 3709;
                    break;
                case 2:
                    mask = 34140;
                    break;
                case 3:
                    mask = 1412;
                    break;
                case 4:
                    mask = 23146;
                    break;
                case 5:
                    mask = 24722;
                    break;
                default:
                    mask = 4394;
                    break;
            }
            // The value XORed into each char is key ^ mask. Because XOR is associative, that
            // equals XORing the char with the key and then with the mask.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            // The length is read as a char, so a single prefix can describe up to 65535 following
            // chars.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

}
