/*
 * Holds the static mode shared with QuitAction2: class initialization sets it to 2, execute
 * restores 2, and QuitAction2 sets 1. getLabel returns the first decoded string, produced once in
 * the static initializer by decodeStrings, which XORs each char with a key picked by its position
 * modulo 7 and then splits the result into length-prefixed entries.
 */
package dorrara;

public final class SettingsAction implements Task {
    /**
     * 2 after class initialization and after execute; 1 after a QuitAction2 runs.
     */
    public static int mode;
    private static final String[] STRINGS = new String[882 - 5 - (1047 - 171)];

    static {
        // Decoding runs during class initialization, before mode is set and before getLabel can be
        // called.
        decodeStrings("", 24112 - 621 - (454 - 212 ^ 0x1e9) ^ (0x143 ^ 0x11c), STRINGS, 671 - 364 ^ 0x69 ^ 467 - 121);
        int i = (22330 - 50 ^ 0x98) << (0x26c ^ 0x27c) | 16063 - 459 ^ 0x1c0;
        mode = 2;
    }

    @Override
    public final void execute() {
        mode = 2;
    }

    public static String getLabel() {
        // Returns the same interned instance on every call.
        return STRINGS[0];
    }

    // XOR-decodes the packed table, then splits it into length-prefixed entries.
    private static void decodeStrings(String str, int i, String[] strArr, int i2) {
        char[] charArray = str.toCharArray();
        for (int i3 = 0; i3 < charArray.length; i3++) {
            // Seven constants, each XORed with i, are applied by position modulo 7, so chars 0 and
            // 7 share a key.
            switch (i3 % 7) {
                case 0:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0xc ^ 0x4908)));
                    break;
                case 1:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (53482 - 405)));
                    break;
                case 2:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (50538 - 389 ^ 0x103)));
                    break;
                case 3:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (43005 - 65 ^ 0x181)));
                    break;
                case 4:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (17239 - 792)));
                    break;
                case 5:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0x3ab ^ 0xc5a7)));
                    break;
                default:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (53585 - 596)));
                    break;
            }
        }
        int i4 = 0x24c ^ 0x24c;
        int i5 = i2;
        // Each length char is followed by that many chars; the loop copies them into strArr[i5],
        // skips past them and moves to the next slot.
        while (i4 < charArray.length) {
            char c = charArray[i4];
            i4++;
            strArr[i5] = new String(charArray, i4, c).intern();
            i4 += c;
            i5++;
        }
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 for any other value.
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
