/*
 * A record with a kind, a timer and an index, where both constructors start the timer at -1. It
 * also holds a static soundNames table built from four decoded strings, with index 0 left empty so
 * that ids 1 to 4 line up with names. playSound turns a positive id into floating text on the
 * world at the given position.
 */
package dorrara;

public final class SoundEffect {

    public byte kind;
    public int timer;
    public int index;
    /**
     * Five entries: index 0 is a placeholder and ids 1 to 4 map to stringTable[0] through
     * stringTable[3].
     */
    public static final String[] soundNames;
    private static final String[] stringTable = new String[4];

    static {
        // Decoding must finish before soundNames is built below, since the names are copied from
        // stringTable.
        decodeStrings("", 0xAB90, stringTable, 0);
        int i = 0x150A6A27;

        String[] names = new String[5];
        names[0] = "";
        names[1] = stringTable[0];
        names[2] = stringTable[1];
        names[3] = stringTable[2];
        names[4] = stringTable[3];
        soundNames = names;
    }

    public SoundEffect(int index, byte kind) {
        // Both constructors set timer to -1. The no-argument one leaves kind and index at their
        // default 0.
        this.timer = -1;
        this.index = index;
        this.kind = kind;
    }

    public SoundEffect() {
        this.timer = -1;
    }

    public static void playSound(byte id, int x, int y) {
        // Ids of 0 or below show nothing. An id of 5 or more runs past soundNames and throws
        // ArrayIndexOutOfBoundsException.
        if (id > 0) {
            Game.world.addFloatingText(soundNames[id], 0, x, y, 1, -2);
        }

    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int mapIndex(int value) {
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

    // Unpacks the string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] table, int offset) {
        char[] chars = encoded.toCharArray();

        // Each char is XORed with key combined with one of seven masks, chosen by position modulo
        // 7.
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 7) {
            case 0:
                mask = 0x448C;
                break;
            case 1:
                mask = 0xDE8F;
                break;
            case 2:
                mask = 0x74CD;
                break;
            case 3:
                mask = 0xD91D;
                break;
            case 4:
                mask = 0x165E;
                break;
            case 5:
                mask = 0xF4D0;
                break;
            default:
                mask = 0xFF07;
            }

            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }

        int cursor = 0;
        int slot = offset;

        // Each entry is one length char followed by that many chars, stored in consecutive slots
        // from offset.
        while (cursor < chars.length) {
            int length = chars[cursor++];
            table[slot++] = (new String(chars, cursor, length)).intern();
            cursor += length;
        }

    }
}
