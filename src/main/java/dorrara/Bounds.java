/*
 * Plain mutable holder of start and end coordinates, width, height, speed and a value, all public;
 * the constructor only zeroes value.
 */
package dorrara;

public final class Bounds {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int width;
    public int height;
    public int speed;
    public int value;

    public Bounds() {
        this.value = 0;
    }

    /**
     * Returns 1 through 5 unchanged and 0 for anything else.
     */
    private static int mapValue(int index) {
        switch (index) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
