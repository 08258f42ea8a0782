/*
 * A task that opens a menu titled with the class's one decoded string, listing the owner's item
 * texts, and hands that menu two callback tasks built around this loader. The title is decoded
 * once, when the class loads. Decoding is XOR unmasking with a key and a seven-step mask cycle,
 * then splitting into strings that each start with a length character.
 */
package dorrara;

public final class ResourceLoader implements Task {

    public final ItemMenuScreen owner;
    private static final String[] labelStrings;

    public ResourceLoader(ItemMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Both callbacks get this loader, and through its public owner field they can reach the
        // ItemMenuScreen.
        Game.openMenu(labelStrings[0], this.owner.itemTexts, new ResetStateTask2(this), new RefreshTask3(this));
    }

    /**
     * Precondition: out must have room from start for every decoded entry, since entries are
     * stored one after another with no bounds check beyond the array's own.
     */
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();

        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 21215;
                    break;
                case 1:
                    mask = 6305;
                    break;
                case 2:
                    mask = 57188;
                    break;
                case 3:
                    mask = 20061;
                    break;
                case 4:
                    mask = 1717;
                    break;
                case 5:
                    mask = 13436;
                    break;
                default:
                    mask = 11856;
                    break;
            }

            // Unmasking happens fully before any splitting, so length characters are read only in
            // their decoded form.
            chars[pos] ^= key ^ mask;
        }

        // each entry is a length char followed by that many chars
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // Example: decoded {1,'q',0} yields "q" and then an empty string; a zero length is
            // allowed and still uses one slot of out.
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    private static int pickLevel(int value) {
        switch (value) {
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

    static {
        // Runs when the class is initialised, before the first execute can read labelStrings[0].
        decodeStrings("", 121, labelStrings = new String[1], 0);
        int seed = 0x608725d9;
    }
}
