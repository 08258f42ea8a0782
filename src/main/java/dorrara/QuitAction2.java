/*
 * When executed, sets SettingsAction.mode to 1, calls Game.refresh, then adds to the owning
 * GameCanvas a NamedKey built from an empty string and STRINGS[0]. That string comes from a table
 * filled in the static initializer by decodeStrings, which XORs each char with a key picked by its
 * position modulo 7 and splits the result into length-prefixed entries.
 */
package dorrara;

public final class QuitAction2 implements Task {
    private GameCanvas owner;
    private static final String[] STRINGS = new String[0xde ^ 0x95 ^ (357 - 50 ^ 0x179)];

    static {
        // Fills STRINGS during class initialization, before execute can read entry 0.
        decodeStrings("", (9803 - 383 ^ 0x1b3) - (1163 - 268 ^ 0x14), STRINGS, (0x175 ^ 0x153) - (665 - 627));
        int i = 9098 - 599 << 499 - 483 | 20004 - 215 ^ 0x152;
    }

    public QuitAction2(GameCanvas gameCanvas) {
        this.owner = gameCanvas;
    }

    @Override
    public final void execute() {
        // The mode changes before Game.refresh runs and before the key is added;
        // SettingsAction.execute sets it back to 2.
        SettingsAction.mode = 1;
        Game.refresh();
        this.owner.addKey(new NamedKey("", STRINGS[0]));
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 for anything else.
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

    // XOR-decodes the packed table, then splits it into length-prefixed entries.
    private static void decodeStrings(String str, int i, String[] strArr, int i2) {
        char[] charArray = str.toCharArray();
        for (int i3 = 977 - 977; i3 < charArray.length; i3++) {
            // Each char is XORed with i combined with one of seven constants chosen by i3 % 7, so
            // the key cycles every seven chars.
            switch (i3 % 7) {
                case 0:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (55387 - 586)));
                    break;
                case 1:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (37613 - 138 ^ 0x1b7)));
                    break;
                case 2:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (37799 - 377 ^ 0x49)));
                    break;
                case 3:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0x224 ^ 0xd6bb)));
                    break;
                case 4:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (23514 - 498)));
                    break;
                case 5:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0x1cd ^ 0x77f1)));
                    break;
                default:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (45565 - 78)));
                    break;
            }
        }
        int i4 = 977 - 977;
        int i5 = i2;
        // Reads a length char, copies that many following chars into strArr[i5], then jumps past
        // them; for example 2,'x','y' stores "xy" and moves i4 from 0 to 3.
        while (i4 < charArray.length) {
            char c = charArray[i4];
            i4++;
            strArr[i5] = new String(charArray, i4, c).intern();
            i4 += c;
            i5++;
        }
    }
}
