/*
 * A menu item that paints the entry at a fixed index of a window's item vector. A GameItem paints
 * itself, drawn over a filled square when isHidden is set. Any other entry is cast to
 * PositionData, its height is used to look up a monster, and that monster's spawnX is drawn as
 * text.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ElementRenderer extends MenuItem5 {
    private GameState2 window;
    private final int index;

    public ElementRenderer(GameState2 window, String label, Task action, int index) {
        super(label, action);
        this.window = window;
        this.index = index;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        if (window.items.elementAt(this.index) instanceof GameItem) {
            GameItem entity;
            if ((entity = (GameItem) window.items.elementAt(this.index)).isHidden) {
                // The 14-pixel square is centred on (x, y), spanning x - 7 to x + 7 and y - 7 to y
                // + 7, so the item paints on top of it.
                g.setColor(7706352);
                g.fillRect(x - 7, y - 7, 14, 14);
            }
            entity.paint(g, x, y);
        } else {
            GameAssets.drawTextLine(g,
                    GameAssets.findMonster(((PositionData) window.items
                            .elementAt(this.index)).height).spawnX, x, y);
        }
    }

    private static int constantFor(int i) {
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
