package dorrara;

import java.util.Hashtable;
import java.util.Vector;

public final class StatusData {
    public static final String[] stringTable;

    public StatusData() {
        super();
        this.phase = (short) 0;
        this.flag = (byte) 0;
        this.cells = new short[10];
        new Vector();
    }

    private static int lookupCode(final int code) {
        switch (code) {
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

    public short sizeX;
    public short sizeY;
    public short offsetX;
    public short offsetY;
    public short startX;
    public short startY;
    public short phase;
    public int score;
    private static final String[] stringPool = new String[20];
    public String label;
    public static Hashtable cache;
    public byte mode;
    public short index;
    public byte flag;
    public byte level;
    public short[] cells;
    // The quick-slot item's icon (a SpriteStore id) and how long it takes before it can be used again (ms)
    public short iconId;
    public int cooldown;

    static {
        decodeStrings("", 12397, StatusData.stringPool, 0);
        final int seed = 0x66CC1392;
        stringTable = new String[20];
        StatusData.stringTable[0] = StatusData.stringPool[0];
        StatusData.stringTable[1] = StatusData.stringPool[1];
        StatusData.stringTable[2] = StatusData.stringPool[2];
        StatusData.stringTable[3] = StatusData.stringPool[3];
        StatusData.stringTable[4] = StatusData.stringPool[4];
        StatusData.stringTable[5] = StatusData.stringPool[5];
        StatusData.stringTable[6] = StatusData.stringPool[6];
        StatusData.stringTable[7] = StatusData.stringPool[7];
        StatusData.stringTable[8] = StatusData.stringPool[8];
        StatusData.stringTable[9] = StatusData.stringPool[9];
        StatusData.stringTable[10] = StatusData.stringPool[10];
        StatusData.stringTable[11] = StatusData.stringPool[11];
        StatusData.stringTable[12] = StatusData.stringPool[12];
        StatusData.stringTable[13] = StatusData.stringPool[13];
        StatusData.stringTable[14] = StatusData.stringPool[14];
        StatusData.stringTable[15] = StatusData.stringPool[15];
        StatusData.stringTable[16] = StatusData.stringPool[16];
        StatusData.stringTable[17] = StatusData.stringPool[17];
        StatusData.stringTable[18] = StatusData.stringPool[18];
        StatusData.stringTable[19] = StatusData.stringPool[19];
        StatusData.cache = new Hashtable();
    }

    private static void decodeStrings(final String encoded, final int key, final String[] out, int start) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask = switch (i % 7) {
                case 0 -> 0x79CA;
                case 1 -> 54277;
                case 2 -> 35806;
                case 3 -> 17469;
                case 4 -> 0xB8DA;
                case 5 -> 12344;
                default -> 0xEA59;
            };
            chars[i] ^= key ^ mask;
        }
        // Each entry is a length char followed by that many characters.
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            final int length = chars[pos++];
            out[slot++] = new String(chars, pos, length).intern();
            pos += length;
        }
    }
    // The item template fields that GameItem's texts read
    /** The kind of bonus the item gives, -1 for none. */
    public short bonusType;
    /** The finer kind of the item, within its type (sizeX). */
    public short subType;
    /** What the item asks for (0: none; it is then priced in the first currency). */
    public int requirement;
    /** The equipment slot the item goes in, -1 for none. */
    public short slotIndex;

    /** The icon that stands for it. */
    public int iconIndex;
}
