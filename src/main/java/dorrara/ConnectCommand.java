/*
 * Task that opens the shared item-list screen on the given canvas, configures its layout and
 * titles it from a one-entry string table. The static initialiser fills that table once through
 * decodeStrings, before any instance can run execute.
 */
package dorrara;

public final class ConnectCommand implements Task {
    private GameCanvas host;
    /**
     * The size expression evaluates to 1 (244 ^ 296 ^ 477).
     */
    private static final String[] strings = new String[1620 - 959 - (1319 - 902) ^ 611 - 315 ^ 0x1dd];

    static {
        // Filling starts at slot 0, because 0xb ^ 0x189 ^ 386 = 0.
        decodeStrings("", (0x360 ^ 0xe937) - (378 - 287 ^ 0xda) ^ 748 - 380 ^ 0x195, strings, 0xb ^ 0x189 ^ 1342 - 956);
        int i = 27877 - 401 << (0x20b ^ 0x21b) | 30707 - 453 ^ 0xf6;
    }

    public ConnectCommand(final GameCanvas host) {
        this.host = host;
    }

    @Override
    public final void execute() {
        // onEnter binds the singleton to host first, and the layout and title below are then
        // applied to that same instance.
        ItemListScreen.getInstance().onEnter(host);
        // Layout mode 2 with the flag false, since 352 - 352 != 0 is false.
        ItemListScreen.getInstance().setupLayout((byte) (574 - 572), 352 - 352 != 0);
        // The index evaluates to 0, the table's only slot.
        ItemListScreen.getInstance().title = ConnectCommand.strings[1480 - 834 ^ 821 - 146 ^ 0x25];
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 422 - 421;
            }
            case 2 -> {
                return 475 - 473;
            }
            case 3 -> {
                return 0x1d9 ^ 0x1da;
            }
            case 4 -> {
                return 0x35e ^ 0x35a;
            }
            case 5 -> {
                return 434 - 429;
            }
            default -> {
                return 13 - 13;
            }
        }
    }

    // Unmasks the packed string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(final String encoded, final int key, final String[] out, final int offset) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0x267 ^ 0x267; i < chars.length; ++i) {
            int mask = 0;
            // Each char is XORed with key and one of seven masks picked by its position modulo 7
            // (131 ^ 132), so the masking pattern repeats every seven chars.
            switch (i % (475 - 344 ^ 0x84)) {
                case 0:
                    mask = 12482 - 121;
                    break;
                case 1:
                    mask = 0x193 ^ 0x66fb;
                    break;
                case 2:
                    mask = 0x2d0 ^ 0x4437;
                    break;
                case 3:
                    mask = 1490 - 13 ^ 0x189;
                    break;
                case 4:
                    mask = 35582 - 364 ^ 0xa4;
                    break;
                case 5:
                    mask = 35497 - 92;
                    break;
                default:
                    mask = 9593 - 990;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0x30e ^ 0x30e;
        // Entries fill consecutive slots from offset. A length prefix that reaches past the data
        // makes the String constructor throw, and more entries than slots run past the end of out.
        for (int slot = offset; pos < chars.length; ++slot) {
            final int length = chars[pos];
            out[slot] = new String(chars, ++pos, length).intern();
            pos += length;
        }
    }
}
