/*
 * Holds one frame's public settings; the constructor sets only the two offsets, so the other
 * fields keep Java defaults until assigned.
 */
package dorrara;

public final class FrameData {
    public short srcX;
    public short srcY;
    public int duration;
    public byte tileSize;
    public byte frameCount;
    public byte offsetX;
    public byte offsetY;
    public ItemSprite2[] regions;

    public FrameData() {
        this.offsetX = (byte) 1;
        this.offsetY = (byte) 0;
    }
}
