/*
 * Plain holder for a sprite header's type, count, width, height and offset values.
 */
package dorrara;

public final class SpriteHeader
{

    public byte type;
    public byte count;
    public short width;
    public short height;
    public short offset;

}
