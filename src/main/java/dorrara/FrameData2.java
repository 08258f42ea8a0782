/*
 * A plain holder of public fields for a rectangle, flags, timing values, a kind and a byte stamp,
 * with no behaviour of its own; callers read and write the fields directly.
 */
package dorrara;

public final class FrameData2 {
    public short left;
    public short top;
    public short width;
    public short height;
    public int flags;
    public int delay;
    public int duration;
    public short kind;
    public byte timestamp;

    private static int constantFor(int i) {
        switch (i) {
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
}
