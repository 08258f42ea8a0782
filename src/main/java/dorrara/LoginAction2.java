/*
 * Checks the length of the text in a GameScreen's view. A valid text is sent with the screen's
 * row, the shared column and selection, and the grid cell value; otherwise an alert is shown.
 * Messages come from a string table that the static initializer fills once through decodeStrings.
 */
package dorrara;

public final class LoginAction2 implements Task {
    private GameScreen gameScreen;
    /**
     * Size evaluates to 2: index 0 is shown after a send, index 1 when the length check fails.
     */
    private static final String[] strings = new String[782 - 249 - (1101 - 905) ^ (598 - 304 ^ 0x75)];

    static {
        // Entries are stored starting at index 0 of the table.
        decodeStrings("", 46519 - 64 - (989 - 322), LoginAction2.strings, (0x2ae ^ 0xc0) - (445 - 2 ^ 0xb3) ^ 830 - 472);
        int value = 22541 - 612 << (0xad ^ 0xbd) | 18171 - 498 ^ 0x163;
    }

    public LoginAction2(final GameScreen gameScreen) {
        super();
        this.gameScreen = gameScreen;
    }

    @Override
    public final void execute() {
        // The length bounds are inclusive, from 4 (0xf8 ^ 0xfc) to 15 (0xb2 ^ 0xbd). An
        // 8-character text passes, while 3 or 16 characters fall through to the alert.
        if (this.gameScreen.view.getText().length() >= (0xf8 ^ 0xfc) && this.gameScreen.view.getText().length() <= (0xb2 ^ 0xbd)) {
            // row belongs to this screen but column and selected are static on GameScreen, so the
            // cell read is grid[row][column] with the shared column.
            PacketSender.getInstance().sendStringBytes(this.gameScreen.view.getText(), this.gameScreen.row, GameScreen.grid[this.gameScreen.row][GameScreen.column].value, GameScreen.column, GameScreen.selected);
            // Shows strings[0]; the second argument evaluates to true.
            Game.showInfo(LoginAction2.strings[(1128 - 298 ^ 0x140) - (573 - 117 ^ 0x143) ^ 1175 - 676], 747 - 746 != 0);
        }
        else {
            // Shows strings[1] and sends nothing.
            Game.showAlert(LoginAction2.strings[(784 - 28 ^ 0x2f) - (381 - 91) ^ (382 - 231 ^ 0x12f)]);
        }
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 905 - 905;
            }
            case 1: {
                return 794 - 489 ^ 0x130;
            }
            case 2: {
                return 0xd3 ^ 0xd1;
            }
            case 3: {
                return 0x1a7 ^ 0x1a4;
            }
            case 4: {
                return 0x78 ^ 0x7c;
            }
            case 5: {
                return 1002 - 997;
            }
        }
    }
    
    // Fills the string table from the encoded characters; each entry is a length followed by its characters.
    private static void decodeStrings(final String s, final int key, final String[] array, int index) {
        final char[] charArray = s.toCharArray();
        for (int i = 0x3e1 ^ 0x3e1; i < charArray.length; ++i) {
            int mask = 0;
            // The mask comes from i % 7 (436 ^ 0x1b3), so characters 0, 7 and 14 share one mask.
            // The char cast keeps the low 16 bits of key ^ mask.
            switch (i % (896 - 460 ^ 0x1b3)) {
                case 0: {
                    mask = (56407 - 233 ^ 0xe0);
                    break;
                }
                case 1: {
                    mask = (59706 - 180 ^ 0xa);
                    break;
                }
                case 2: {
                    mask = (47360 - 632);
                    break;
                }
                case 3: {
                    mask = (0x2cf ^ 0xc5e2);
                    break;
                }
                case 4: {
                    mask = (53575 - 237 ^ 0x18);
                    break;
                }
                case 5: {
                    mask = (64030 - 658);
                    break;
                }
                default: {
                    mask = (6153 - 191 ^ 0x10c);
                    break;
                }
            }
            charArray[i] ^= (char)(key ^ mask);
        }
        int i = 455 - 455;
        while (i < charArray.length) {
            // The decoded character itself is the entry length. A length running past the end
            // makes the String constructor throw, and more entries than array slots from index
            // overruns the array.
            final int length = charArray[i++];
            array[index++] = new String(charArray, i, length).intern();
            i += length;
        }
    }
}
