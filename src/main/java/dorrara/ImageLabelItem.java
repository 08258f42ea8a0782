/*
 * A menu item that paints an icon with a text label beside it. It keeps the icon id and label
 * given at construction and passes the name and action up to MenuItem5.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ImageLabelItem extends MenuItem5
{
    /**
     * Stored as an int but narrowed to short when drawn, so ids must fit in a short to be drawn as
     * given.
     */
    private final int icon;
    private final String label;
    
    public ImageLabelItem(final GameState gameState, final String s, final Task action, final int icon, final String label) {
        super(s, action);
        this.icon = icon;
        this.label = label;
    }
    
    @Override
    public final void paint(final Graphics graphics, final int x, final int y) {
        GameAssets.drawIcon(graphics, (short)this.icon, x, y);
        // The label uses font slot 3 (0x19 ^ 0x1a) and is placed at an offset of (8, 1) from the
        // icon's position; the final argument evaluates to 1.
        BitmapFont.fontArray[0x19 ^ 0x1a].drawString(graphics, this.label, x + (635 - 627), y + (430 - 429), 558 - 68 ^ 0x1eb);
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 0x2ae ^ 0x2ae;
            }
            case 1: {
                return 0x254 ^ 0x255;
            }
            case 2: {
                return 430 - 428;
            }
            case 3: {
                return 235 - 125 ^ 0x6d;
            }
            case 4: {
                return 562 - 558;
            }
            case 5: {
                return 0x36b ^ 0x36e;
            }
        }
    }
}
