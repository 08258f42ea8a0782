/*
 * Opens the game's input dialog with a prompt from a one-entry string table and a
 * QuantityInputAction built from this task and its value. It then makes that dialog the current
 * one. The static initializer fills the table once through decodeStrings. That method XORs each
 * character with a key and a mask cycling over seven slots, then splits the result into
 * length-prefixed entries.
 */
package dorrara;

public final class ShowDialogAction2 implements Task {
    private final int value;
    /**
     * Size evaluates to 1.
     */
    private static final String[] strings = new String[(0x268 ^ 0x57) - (0x68 ^ 0x1da) ^ (0x1e6 ^ 0x16a)];

    static {
        // The single entry is stored at index 0.
        decodeStrings("", (23897 - 464 ^ 0x81) - (438 - 303) ^ (193 - 161 ^ 0x77), ShowDialogAction2.strings, (0x241 ^ 0x18c) - (0x2e6 ^ 0x314) ^ 868 - 393);
        int value = (11084 - 321 ^ 0x20) << (729 - 398 ^ 0x15b) | 0x207 ^ 0x642d;
    }

    public ShowDialogAction2(final Board gameState2, final int value) {
        super();
        this.value = value;
    }

    @Override
    public final void execute() {
        // Uses strings[0] as the prompt; the remaining arguments evaluate to 3, 10 and true.
        // QuantityInputAction receives this task and the stored value.
        Game.inputDialog.open(ShowDialogAction2.strings[(0x238 ^ 0x1eb) - (1163 - 343 ^ 0xe7)], new QuantityInputAction(this, this.value), 239 - 130 ^ 0x6e, 32 - 22, (538 - 323 ^ 0xd6) != 0);
        // Assigned after open so that Game.dialog refers to the dialog just opened.
        Game.dialog = Game.inputDialog;
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 0x373 ^ 0x373;
            }
            case 1: {
                return 480 - 325 ^ 0x9a;
            }
            case 2: {
                return 0x14a ^ 0x148;
            }
            case 3: {
                return 0x387 ^ 0x384;
            }
            case 4: {
                return 659 - 655;
            }
            case 5: {
                return 684 - 679;
            }
        }
    }
    
    // Fills the string table from the encoded characters; each entry is a length followed by its characters.
    private static void decodeStrings(final String s, final int key, final String[] array, int index) {
        final char[] charArray = s.toCharArray();
        for (int i = 572 - 572; i < charArray.length; ++i) {
            int mask = 0;
            // The mask comes from i % 7, so characters 0, 7 and 14 share one mask. The char cast
            // keeps the low 16 bits of key ^ mask.
            switch (i % (829 - 822)) {
                case 0: {
                    mask = (38440 - 490 ^ 0x1dc);
                    break;
                }
                case 1: {
                    mask = (3759 - 196 ^ 0x1b1);
                    break;
                }
                case 2: {
                    mask = (21500 - 317);
                    break;
                }
                case 3: {
                    mask = (25113 - 274 ^ 0x67);
                    break;
                }
                case 4: {
                    mask = (47792 - 238 ^ 0x63);
                    break;
                }
                case 5: {
                    mask = (0x15b ^ 0xf980);
                    break;
                }
                default: {
                    mask = (50380 - 6 ^ 0x1a);
                    break;
                }
            }
            charArray[i] ^= (char)(key ^ mask);
        }
        int i = 392 - 366 ^ 0x1a;
        while (i < charArray.length) {
            // The decoded character at i gives the entry length, and the next length characters
            // form the entry.
            final int length = charArray[i++];
            array[index++] = new String(charArray, i, length).intern();
            i += length;
        }
    }
}
