/*
 * Menu item whose drawing is handed entirely to a supplied painter at the position the caller
 * gives, while its label and action go to the superclass.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class CanvasItem
        extends MenuItem5 {
    private final ItemInfo2 painter;

    /**
     * painter must be non-null, because paint calls it without a check.
     */
    public CanvasItem(final Board board, final String label, final Task action, final ItemInfo2 painter) {
        super(label, action);
        this.painter = painter;
    }

    @Override
    public final void paint(final Graphics g, final int x, final int y) {
        painter.draw(g, x, y);
    }

    private static int caseCode(int needed) {
        switch (needed) {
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
        }
        return 0;
    }
}
