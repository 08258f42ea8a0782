package dorrara;

/**
 * A rectangle of a sprite sheet, read as five bytes: its id, then the left and top of the region and
 * its width (right) and height (bottom).
 */
public final class Bounds2 {
    public int id;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds2(int id, int left, int top, int right, int bottom) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
