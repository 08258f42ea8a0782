/*
 * Menu entry that keeps the label and task handed to MenuItem5 but passes all painting to the
 * wrapped GameItem, so it draws exactly as that item would. The GameState2 argument is accepted
 * but not kept.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class DrawableWrapper extends MenuItem5
{
	private final GameItem frame;

    public DrawableWrapper(final GameState2 state, final String s, final Task game_task, final GameItem component) {
        super(s, game_task);
        this.frame = component;
    }

    @Override
    public final void paint(final Graphics g, final int n, final int n2) {
        this.frame.paint(g, n, n2);
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value, negatives included.
     */
    private static int indexOrZero(int i) {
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
