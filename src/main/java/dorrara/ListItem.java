/*
 * Draws a menu row for one unit palette: the palette's name, followed by the count that Board
 * reports for the same index.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListItem extends MenuItem5
{
    private Board menu;
    /**
     * Used both to index UnitController.palettes and as the argument to Board.countOf, so it must
     * be valid for both.
     */
    private final int index;
    
    public ListItem(final Board menu, final String title, final Task gameTask, final int index) {
        super(title, gameTask);
        this.menu = menu;
        this.index = index;
    }
    
    @Override
    public final void paint(final Graphics graphics, final int x, final int y) {
        GameAssets.drawText(graphics, UnitController.palettes[this.index].name, x, y, 3);
        // The count is drawn with font 3, offset 8 right and 1 down from the name's position.
        BitmapFont.fontArray[3].drawText(graphics, String.valueOf(Board.countOf(this.index)), x + 8, y + 1, 1);
    }
    
    /**
     * Maps codes 1 to 5 to themselves and every other code to 0.
     */
    private static int codeToValue(final int code) {
        switch (code) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
