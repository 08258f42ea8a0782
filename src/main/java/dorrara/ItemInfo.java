/*
 * Plain holder for one item's name, detail text and numeric attributes. The constructor stores the
 * name, detail and value from its arguments. Tier, grade and rank are set together to 2 when the
 * kind equals the first decoded string, and to 3 otherwise. count always starts at 0.
 */
package dorrara;

public final class ItemInfo
{
    public String name;
    public String detail;
    public short tier;
    public short grade;
    public short rank;
    public short value;
    public short count;

    private static final String STRINGS[] = new String[1];

    static 
    {
        // Decodes the comparison string before any constructor reads STRINGS[0].
        decodeStrings("", 36247, STRINGS, 0);
        int i = 0x2FFE256D;
    }

    public ItemInfo(byte type, String itemName, String kind, String text, String note, String itemDetail, int itemValue, int amount)
    {
        name = itemName;
        detail = itemDetail;
        // A null kind falls to the 3-3-3 branch instead of throwing.
        if(kind != null && kind.equals(STRINGS[0]))
        {
            tier = 2;
            grade = 2;
            rank = 2;
        } else
        {
            tier = 3;
            grade = 3;
            rank = 3;
        }
        // The int is narrowed to short, so values outside -32768..32767 wrap; for example, 40000
        // becomes -25536.
        value = (short)itemValue;
        count = 0;
    }

	private static int lookupConst(int value) {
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

    // XOR-decodes a packed table of length-prefixed strings into the target array
    private static void decodeStrings(String s, int key, String[] target, int start)
    {
        char[] cs = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
        {
            int mask;
            // The mask cycles through seven constants by position and is combined with the key.
            switch(i % 7)
            {
                case 0:
                    mask = 59779;
                    break;
                case 1:
                    mask = 42645;
                    break;
                case 2:
                    mask = 22201;
                    break;
                case 3:
                    mask = 32761;
                    break;
                case 4:
                    mask = 35541;
                    break;
                case 5:
                    mask = 18921;
                    break;
                default:
                    mask = 27850;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while(pos < cs.length)
        {
            // Each entry is a length char followed by that many chars, placed at consecutive
            // target indexes.
            char length = cs[pos];
            pos++;
            target[index] = new String(cs, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
