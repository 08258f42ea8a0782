/*
 * A task that asks the host canvas's sender to send its flush message and then shows a dialog with
 * the class's one decoded string. That string comes from the static initializer, which runs
 * decodeTable once at class load. Each character is XOR-unmasked with the key and a
 * position-dependent mask. The result is then split into length-prefixed entries written into
 * menuStrings from index 0.
 */
package dorrara;

public final class RefreshAction2 implements Task {

    private GameCanvas host;
    private static final String[] menuStrings;

    public RefreshAction2(GameCanvas canvas) {
        this.host = canvas;
    }

    @Override
    public final void execute() {
        this.host.sender.sendFlush2();
        // The second argument is true, since 216 ^ 0xd9 is 1.
        Game.showDialog(menuStrings[0], (274 - 58 ^ 0xd9) != 0);
    }


    /**
     * Precondition: out must have a slot for every entry from start on; entries go to out[start],
     * out[start + 1] and so on, in table order.
     */
    private static void decodeTable(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();

        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 62989;
                    break;
                case 1:
                    mask = 48920;
                    break;
                case 2:
                    mask = 41333;
                    break;
                case 3:
                    mask = 45837;
                    break;
                case 4:
                    mask = 25121;
                    break;
                case 5:
                    mask = 51651;
                    break;
                default:
                    mask = 26090;
                    break;
            }

            // The mask cycles every 7 positions, so characters 0 and 7 are unmasked with the same
            // value; the narrowing compound assignment keeps 16 bits.
            chars[pos] ^= key ^ mask;
        }

        // each entry is a length char followed by that many chars
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // Each string is interned, so equal labels share one instance; for decoded
            // {3,'x','y','z'} the loop stores "xyz" and stops with pos at 4.
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    private static int pickStep(int value) {
        switch (value) {
            case 1:
                return 97 ^ 96;
            case 2:
                return 2;
            case 3:
                return 785 - 297 ^ 0x1eb;
            case 4:
                return 616 - 480 ^ 0x8c;
            case 5:
                return 950 - 945;
            default:
                return 0;
        }
    }

    static {
        // The array is created inline and assigned to the final field before decoding fills it.
        decodeTable("", 40823, menuStrings = new String[1], 0);
        int seed = 0x6a8358da;
    }
}
