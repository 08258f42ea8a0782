/*
 * Plain mutable holder for a pair of short offsets and a byte alpha, with public fields that
 * callers set directly.
 */
package dorrara;

public final class ColorInfo {

    public short offsetX;
    public short offsetY;
    public byte alpha;

    public ColorInfo() {
        // A new instance starts with both offsets at 0 and alpha at 8.
        this.alpha = (byte) 8;
    }

    private static int pickBits(int value) {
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
}
