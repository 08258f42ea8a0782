/*
 * A menu entry that draws the icon of its record's item with the record's amount beside it.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class StatusLabel extends MenuItem5 {
    private final EntityRecord data;

    public StatusLabel(Board board, String label, Task task, EntityRecord data) {
        super(label, task);
        this.data = data;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        GameAssets.drawText(g, GameAssets.findItem(this.data.recordId).iconIndex, x, y, 27 ^ 24);
        // The XOR expressions reduce to font 3, an offset of 8 right and 1 down, and a final
        // argument of 1.
        BitmapFont.fontArray[12 ^ 15].drawText(g, String.valueOf(this.data.amount), x + (138 ^ 130), y + (205 ^ 204), 586 ^ 587);
    }

}
