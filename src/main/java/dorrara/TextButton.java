/*
 * Menu item that keeps MenuItem5's label and action but paints through GameAssets.drawTextLine,
 * passing the spawnX field of the GameConfig it holds along with the requested position; the
 * GameState2 argument is not stored.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TextButton extends MenuItem5
{

    public TextButton(GameState2 controller, String label, Task action, GameConfig buttonModel)
    {
        super(label, action);
        this.buttonModel = buttonModel;
    }

    @Override
    public final void paint(Graphics g, int x, int y)
    {
        GameAssets.drawTextLine(g, buttonModel.spawnX, x, y);
    }

    private final GameConfig buttonModel;
    private static int selectValue11(int value) {
        switch (value) {
        case 1: return 14 - 13;
        case 2: return (562 - 85) ^ 0x1df;
        case 3: return 262 - 259;
        case 4: return (252 - 97) ^ 0x9f;
        case 5: return 815 - 810;
        default: return (478 - 131) ^ 0x15b;
        }
    }
}
