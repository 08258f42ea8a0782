/*
 * Shows one fixed message through Game.showMessage when executed. The text is entry 0 of STRINGS,
 * filled once in the static initializer by decodeStrings, which XORs every char with a key chosen
 * by its position modulo 7 and then cuts the result into length-prefixed strings. The LabelPair
 * given to the constructor is not stored.
 */
package dorrara;

public final class MessageAction2 implements Task {
    private static final String[] STRINGS = new String[1258 - 536 ^ (1230 - 400 ^ 0x1ed)];

    static {
        // Runs during class initialization, so STRINGS is filled before any execute call can read
        // entry 0.
        decodeStrings("", 12703 - 115 - (0x3b2 ^ 0x2d3), STRINGS, 1486 - 878 - (825 - 383 ^ 0x39) ^ (660 - 355 ^ 0x1ec));
        int i = (0x324 ^ 0x3b8b) << (0x2fc ^ 0x2ec) | 11682 - 26 ^ 0x14;
    }

    public MessageAction2(LabelPair labelPair) {
    }

    @Override
    public final void execute() {
        Game.showMessage(STRINGS[0]);
    }

    // XOR-decodes the packed table, then splits it into length-prefixed entries.
    private static void decodeStrings(String str, int i, String[] strArr, int i2) {
        char[] charArray = str.toCharArray();
        for (int i3 = 0; i3 < charArray.length; i3++) {
            // The key for each char combines i with one of seven constants, cycling by position,
            // so chars 0, 7 and 14 share a key.
            switch (i3 % 7) {
                case 0:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0x36 ^ 0x592)));
                    break;
                case 1:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (40015 - 340 ^ 0x94)));
                    break;
                case 2:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (14921 - 11 ^ 0x62)));
                    break;
                case 3:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (45808 - 392 ^ 0x15b)));
                    break;
                case 4:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0xd2 ^ 0x555a)));
                    break;
                case 5:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (29483 - 189)));
                    break;
                default:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (37700 - 105 ^ 0x42)));
                    break;
            }
        }
        int i4 = 0;
        int i5 = i2;
        // Each entry is a length char followed by that many chars: c is read, c chars after it are
        // copied into strArr[i5], and i4 skips past them. For example, a decoded run 3,'a','b','c'
        // stores "abc" and moves i4 from 0 to 4.
        while (i4 < charArray.length) {
            char c = charArray[i4];
            i4++;
            // intern makes equal strings share one instance.
            strArr[i5] = new String(charArray, i4, c).intern();
            i4 += c;
            i5++;
        }
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 otherwise.
     */
    private static int mapCode(int i) {
        switch (i) {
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
}
