/*
 * Base drawable holding a visibility flag and an x, y position. Its update and paint methods do
 * nothing here, so any drawing or per-frame logic has to come from overriding them.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public class PositionedDrawable {
    public boolean visible;
    public int x;
    public int y;

    public void update() {
    }

    public void paint(Graphics graphics) {
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other index.
     */
    private static int lookupFlag(int idx) {
        switch (idx) {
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
