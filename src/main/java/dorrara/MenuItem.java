/*
 * A menu entry whose text is wrapped by the title font when it is built. Its height and minimum
 * width are set from the wrapped lines, and setPosition later sets its y and width.
 */
package dorrara;

import javax.microedition.lcdui.Image;

public final class MenuItem {
    public MenuItem() {
    }

    public int x;
    public int y;
    public int width;
    public int height;
    public int lineHeight;
    public int itemIndex;
    public String[] lines;
    public static Image leftImage;
    public static Image rightImage;

    public MenuItem(int x, String text, int itemIndex) {
        this.setText(x, text);
        this.itemIndex = itemIndex;
    }

    public final void setPosition(int y, int w) {
        this.y = y;
        this.width = w;

    }

    private void setText(int x, String text) {
        this.lines = BitmapFont.fontTitle.wrapText(text, 100);
        // Side effect on shared state: the canvas text height becomes 8 pixels per line, so the
        // last entry built sets it.
        GameCanvas.textHeight = this.lines.length << 3;
        // 14 pixels per line plus 8 of padding, so three lines give 50.
        this.height = 14 * this.lines.length + 4 + 4;
        // Starts at 30 and rises to the widest line plus 5, so a 40-pixel line makes it 45.
        this.lineHeight = 30;

        for (int i = 0; i < this.lines.length; i++) {
            int tw = BitmapFont.fontTitle.stringWidth(this.lines[i]) + 5;
            if (tw > this.lineHeight)
                this.lineHeight = tw;

        }

        this.x = x;
    }

    private static int maskItem(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
