/*
 * Stores a point plus a second point 100 units away from it in the given angle's direction, and
 * leaves visibility, target and arrival fields for other code to set.
 */
package dorrara;

public final class MapPoint {
    public int x;
    public int y;
    public int screenX;
    public int screenY;
    public boolean visible;
    
    public MapPoint(ParticleBurst burst, int x, int y, int angle) {
        this.x = x;
        this.y = y;
        // The division treats TrigMath results as fixed-point with 1024 meaning 1: a cosine of
        // 1024 gives x+100, and 512 gives x+50.
        this.screenX = x + TrigMath.cos(angle) * 100 / 1024;
        this.screenY = y + TrigMath.sin(angle) * 100 / 1024;
    }
    
    private static int pickScale(int scale) {
        switch (scale) {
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

    /** Where the point moves to, and whether it is there. */
    public int targetX;
    public int targetY;
    public boolean arrived;
}
