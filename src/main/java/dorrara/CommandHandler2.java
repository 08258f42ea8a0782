package dorrara;

public final class CommandHandler2 implements Task {
    private GameState2 owner;
    /**
     * One-slot table, filled from slot 0 by decodeStrings in the static block.
     */
    private static final String[] strings = new String[0x35b ^ 0x278 ^ 854 - 564];

    static {
        decodeStrings("", (0xf7 ^ 0x1a53) - (0x2b5 ^ 0x33d), strings,
                (1078 - 380 ^ 0x16e) - (878 - 13 ^ 0xb5));
        int i = (30180 - 40 ^ 0x117) << (0x2d6 ^ 0x2c6) | 16816 - 238;
    }

    public CommandHandler2(GameState2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // The coordinates are 0x90 ^ 0xc0 = 80 and 105 ^ 0x11 = 120. The message is set before
        // Game.closeDialog runs.
        GameState2.showMessage(this.owner, GameItem.prefixLines(GameState2.texts.prefix, strings[(0x1b9 ^ 0xbb) - (1067 - 809)]),
                0x90 ^ 0xc0, 473 - 368 ^ 0x11);
        Game.closeDialog();
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int mapCode(int i) {
        switch (i) {
        case 1:
            return 230 - 113 ^ 0x74;
        case 2:
            return 378 - 376;
        case 3:
            return 0x283 ^ 0x280;
        case 4:
            return 380 - 376;
        case 5:
            return 308 - 303;
        default:
            return 744 - 744;
        }
    }

    // Unpacks the length-prefixed, xor-masked string table into dest starting at offset.
    private static void decodeStrings(String s, int key, String[] dest, int offset) {
        char[] chars = s.toCharArray();
        for (int index = 429 - 275 ^ 0x9a; index < chars.length; index++) {
            int mask;
            // The mask cycles through seven values by character position, each combined with key.
            switch (index % (656 - 445 ^ 0xd4)) {
            case 0:
                mask = 0x1aa ^ 0x7498;
                break;
            case 1:
                mask = 49204 - 633;
                break;
            case 2:
                mask = 40444 - 613;
                break;
            case 3:
                mask = 0x205 ^ 0x67eb;
                break;
            case 4:
                mask = 43200 - 304;
                break;
            case 5:
                mask = 0xbe ^ 0x969b;
                break;
            default:
                mask = 34462 - 388;
                break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 746 - 746;
        int pos = offset;
        while (index < chars.length) {
            // The char is read as an unsigned 16-bit length, so a record holds at most 65535
            // chars.
            char len = chars[index];
            index++;
            dest[pos] = new String(chars, index, len).intern();
            index += len;
            pos++;
        }
    }
}
