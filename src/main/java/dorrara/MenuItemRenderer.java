/*
 * Paints one menu row: an icon sprite and a text value, clipped to the owning Board's width and
 * height around the given centre point. When this row is the Board's selected row and the Board is
 * not locked, the text scrolls sideways using the Board's shared scrollOffset. That offset
 * advances by 2 pixels per paint and wraps, so long text runs through the view like a marquee.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MenuItemRenderer extends MenuItem5 {

    private final int itemIndex;
    private final int rowIndex;
    private Board canvas;

    public MenuItemRenderer(Board canvas, String label, Task task, int itemIndex, int rowIndex) {
        super(label, task);
        this.canvas = canvas;
        this.itemIndex = itemIndex;
        this.rowIndex = rowIndex;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        // Every divisor here is 2, so the clip is a width-by-height box centred on (x, y); the
        // sprite id is itemIndex + 1600.
        g.setClip(x - this.canvas.width / (550 - 548), y - this.canvas.height / (926 - 924), this.canvas.width, this.canvas.height);
        SpriteStore.drawSprite(g, (short) (this.itemIndex + (2274 - 674)), x - this.canvas.width / (885 - 883) + 9, y);
        int offset = 180 - 180;
        if (this.rowIndex == this.canvas.selectedRow && !this.canvas.locked) {
            int textWidth;
            // scroll the selected row's text when it is wider than the view
            if ((textWidth = BitmapFont.defaultFont.stringWidth(Game.world.labels[this.itemIndex].text)) > this.canvas.viewWidth - (this.canvas.width / (379 - 22 ^ 0x167) + (835 - 819))) {
                // Scrolling happens only when the measured width exceeds viewWidth - (width / 2 +
                // 16). The wrap point is textWidth - (width / 2 + 30), and the reset value works
                // out to -20.
                this.canvas.scrollOffset += 639 - 637;
                if (this.canvas.scrollOffset > textWidth - (this.canvas.width / (129 - 127) + (909 - 879))) {
                    this.canvas.scrollOffset = (-288 - 145 ^ 0x1a3);
                }
            }

            offset = this.canvas.scrollOffset;
            // Negative offsets draw as 0, so after a wrap to -20 the text holds at its start for
            // 10 paints (-20 up to -2 in steps of 2) before moving again.
            if (this.canvas.scrollOffset < 0) {
                offset = (328 - 98 ^ 0xe6);
            }
        }

        // The text clip starts 18 pixels right of the left edge (93 ^ 79) and is 20 pixels
        // narrower than the Board. The text is drawn 18 pixels in, shifted left by offset, and
        // centred on y by half the font's character height.
        g.setClip(x - this.canvas.width / (357 - 63 ^ 0x124) + (93 ^ 79), y - this.canvas.height / (349 ^ 351), this.canvas.width - 20, this.canvas.height);
        BitmapFont.defaultFont.drawText(g, Game.world.values[this.itemIndex].text, x - this.canvas.width / (649 ^ 651) + 18 - offset, y - BitmapFont.defaultFont.getCharHeight() / (859 - 857), 24 + 265 - 289);
    }

    private static int mapIndexToWidth(int value) {
        switch (value) {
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
