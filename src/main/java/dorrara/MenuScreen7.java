/*
 * A task that opens a game menu with the class's single stored string and a MenuCloser built from
 * this task. The constructor discards its GameState2 argument. The string is rebuilt at class load
 * by decodeStrings into a one-slot array, so it is ready before execute runs.
 */
package dorrara;

public final class MenuScreen7 implements Task {
    public MenuScreen7(GameState2 state) {
    }

    @Override
    public final void execute() {
        Game.showMenu(strings[0], new MenuCloser(this));
    }

    /**
     * Returns n for 1 through 5, and 0 for every other input.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * This one-slot array is filled by the static block. A second decoded record would overflow
     * it.
     */
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 24708, strings, 0);
        final int seed = 0x55E56146;
    }

    // Each string is stored as a length char followed by its chars, XOR-masked by position.
    private static void decodeStrings(final String str, final int xor, final String[] array, int index) {
        final char[] encoded = str.toCharArray();
        for (int i = 0; i < encoded.length; ++i) {
            int mask;
            // The mask is chosen by the char position modulo 7 and combined with the key. For
            // example, char 8 uses 8 % 7 = 1, which gives mask 0xC77C XOR 24708.
            switch (i % 7) {
                case 0: {
                    mask = 0xF0CF;
                    break;
                }
                case 1: {
                    mask = 0xC77C;
                    break;
                }
                case 2: {
                    mask = 0xECD8;
                    break;
                }
                case 3: {
                    mask = 0xD3A5;
                    break;
                }
                case 4: {
                    mask = 36378;
                    break;
                }
                case 5: {
                    mask = 31108;
                    break;
                }
                default: {
                    mask = 0x5206;
                    break;
                }
            }
            encoded[i] ^= xor ^ mask;
        }
        int pos = 0;
        // Each record is a length char followed by that many chars and becomes the next interned
        // string. pos advances by 1 plus the length.
        while (pos < encoded.length) {
            final char length = encoded[pos];
            pos++;
            array[index] = new String(encoded, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
