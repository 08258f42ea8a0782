/*
 * Record with a position (x, y), a type, a level, a flag and a raw byte block. One constructor
 * sets only the type and coordinates, and the other sets only the data block.
 */
package dorrara;

public final class RecordHeader2
{
    public short y;
    public byte level;
    public short x;
    public byte type;
    public byte flag;
    public byte[] data;

    public RecordHeader2(short x, short y, byte type)
    {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    /**
     * The check argument is not stored, and data keeps a reference to the passed array rather than
     * a copy.
     */
    public RecordHeader2(int check, byte[] block)
    {
        this.data = block;
    }

    private static int mapValue(int value)
    {
        switch(value)
        {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
