/*
 * Menu item that passes its label and action to MenuItem5 but draws itself by delegating to a
 * GameItem at the given position; the Board argument is not stored.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ComponentButton extends MenuItem5
{

    public ComponentButton(Board game, String label, Task action, GameItem renderer)
    {
        super(label, action);
        this.renderer = renderer;
    }

    @Override
    public final void paint(Graphics g, int x, int y)
    {
        renderer.paint(g, x, y);
    }

    /**
     * Must be non-null, since paint calls it without a check.
     */
    private final GameItem renderer;
    private static int selectValue8(int value) {
        switch (value) {
        case 1: return 368 - 367;
        case 2: return (407 - 24) ^ 0x17d;
        case 3: return 0x2be ^ 0x2bd;
        case 4: return 889 - 885;
        case 5: return 604 - 599;
        default: return 943 - 943;
        }
    }
}
