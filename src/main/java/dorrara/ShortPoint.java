/*
 * Holds a mutable pair of pixel coordinates as shorts in public fields that callers read and write
 * directly; the constructor stores both values without range checks.
 */
package dorrara;

public final class ShortPoint {

    public short pixelX;
    public short pixelY;

    public ShortPoint(short pixelX, short pixelY) {
        this.pixelX = pixelX;
        this.pixelY = pixelY;
    }

    private static int normalizeIndex(int i) {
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
