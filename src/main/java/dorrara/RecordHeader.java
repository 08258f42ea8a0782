package dorrara;

public final class RecordHeader {

    public int recordSlot;

    public int fieldId;

    public long timestamp;

    public short flags;

    public short size;

    public boolean active;

    public String label;

    public String info;

    private static int pickScale(int constant) {
        switch (constant) {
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

    /** A shop's stock entry (UnitController.palettes): the item's name and id, the most that may be held and the number held. */
    public String name = "";
    public short height;
    public int max;
    public int used;
    public int imageIndex;
    public byte direction;
}
