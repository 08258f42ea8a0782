package dorrara;

public final class GameConfig {
    public static byte minLevel = (byte)(816 - 816);
    public static byte maxLevel = (byte)(351 - 204 ^ 0x95);
    public static byte hitBonus = (byte)(512 - 357 ^ 0x9c);
    public static byte tileSize = (byte)(669 - 661);
    public static byte tileCount = (byte)(240 - 231);
    public static byte maxDepth = (byte)(922 - 912);
    public byte frame;
    public byte state;
    public byte kind;
    public String playerName = "";
    public String chatText = "";
    /** The item this entry holds, and how many. */
    public short itemId;
    public int count;
    public short spawnX = (short)(300 - 300);
    public short spawnY;
    public short viewWidth;
    public short viewHeight;
    public byte facing;
    public boolean visible;
    public int seed = 649 - 484 ^ 0xa5;
    public byte level = (byte)(344 - 459 ^ 0x72);
    public int timer = GameAssets.randomInt(0x1eb ^ 0x1af);
    public static int[] lookupTable;
    /** The states a catalogue entry is sorted by on the combine screen; 0 is an entry of none of them. */
    public static final byte STATE_PRIMARY = 1;
    public static final byte STATE_SECONDARY = 2;
    public static final byte STATE_TERTIARY = 3;

    private static int indexToValue(int index) {
        switch (index) {
            case 1: {
                return 818 - 480 ^ 0x153;
            }
            case 2: {
                return 853 - 851;
            }
            case 3: {
                return 326 - 265 ^ 0x3e;
            }
            case 4: {
                return 0x392 ^ 0x396;
            }
            case 5: {
                return 723 - 389 ^ 0x14b;
            }
        }
        return 158 - 132 ^ 0x1a;
    }

    static {
        int[] table = new int[543 - 447 ^ 0x63];
        table[684 - 287 ^ 0x18d] = 0x3cf ^ 0x74fd3c;
        table[928 - 441 ^ 0x1e6] = 0x42 ^ 0x32e242;
        table[397 - 395] = 16705821 - 797;
        lookupTable = table;
    }

    /** Set to draw every enemy on the map, not only the ones that follow the player (0: off). */
    public static byte showAll;
    /** A shop entry under the names the buying tasks read: the item's id, its price, its currency (0 gold, 1 gems), its name. */
    public short id;
    public short price;
    public byte currency;
    public String name = "";
    /** How many of the shop's item the player may hold (the shop's "most held"). */
    public int stock;
}
