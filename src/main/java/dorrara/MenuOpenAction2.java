/*
 * A task that starts the shared scrolling text screen and then installs that screen as the game's
 * active dialog. The screen shows the class's single stored string and gets an OpenItemAction
 * built from this task as its follow-up. The string is rebuilt at class load by decodeStrings into
 * a one-slot array, so it is in place before execute can run.
 */
package dorrara;

public final class MenuOpenAction2 implements Task {
    public final MenuScreen2 menu;

    public MenuOpenAction2(MenuScreen2 menu) {
        this.menu = menu;
    }

    @Override
    public final void execute() {
        // The arguments 3, 10 and true are passed to start as given. OpenItemAction receives this
        // task, whose public menu field stays reachable through it.
        Game.textScreen.start(strings[0], new OpenItemAction(this), 3, 10, true);
        final ScrollTextScreen textScreen = Game.textScreen;
        // The dialog slot is assigned after start, so it points at a screen that has already been
        // started.
        Game.dialog = Game.textScreen;
    }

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
     * This array has one slot, filled by the static block. Decoding more than one record would
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 39183, strings, 0);
        final int seed = 0x09664EAF;
    }

    // Each string is stored as a length char followed by its chars, XOR-masked by position.
    private static void decodeStrings(final String str, final int xor, final String[] array, int index) {
        final char[] encoded = str.toCharArray();
        for (int i = 0; i < encoded.length; ++i) {
            int mask;
            // The mask cycles with period 7 over the char position and is XORed with the caller's
            // key. Because XOR undoes itself, one pass restores each char.
            switch (i % 7) {
                case 0: {
                    mask = 0x366E;
                    break;
                }
                case 1: {
                    mask = 0xB590;
                    break;
                }
                case 2: {
                    mask = 0x3FF4;
                    break;
                }
                case 3: {
                    mask = 26919;
                    break;
                }
                case 4: {
                    mask = 0x27D7;
                    break;
                }
                case 5: {
                    mask = 0x2774;
                    break;
                }
                default: {
                    mask = 0x72E5;
                    break;
                }
            }
            encoded[i] ^= xor ^ mask;
        }
        int pos = 0;
        // The unmasked buffer is read as records. Each record is a length char followed by that
        // many chars, and each becomes an interned string in the next slot. For example, a length
        // of 2 plus two chars moves pos forward by 3. A length that runs past the end throws
        // IndexOutOfBoundsException.
        while (pos < encoded.length) {
            final char length = encoded[pos];
            pos++;
            array[index] = new String(encoded, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
