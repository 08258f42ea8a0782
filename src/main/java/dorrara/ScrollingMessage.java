/*
 * A notice that wraps its text to the screen width less 8, enters from past the right edge and
 * eases to the horizontal centre. It removes itself from GameCanvas.scrollingMessages once its
 * timer runs out.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScrollingMessage {
    public String text;
    public String[] lines;
    private int x;
    private int width;
    private long expireTime = -1;

    public ScrollingMessage(String text) {
        this.text = text;
        this.lines = BitmapFont.fontMenu.wrapText(text, Game.screenWidth - 8);
        // Only the first wrapped line sets the width, so wrapText must return at least one line.
        this.width = BitmapFont.fontMenu.stringWidth(this.lines[0]);
        this.x = Game.screenWidth + (this.width / 2);
    }

    public final void draw(Graphics graphics) {
        int line = 0;
        while (line < this.lines.length) {
            // Lines are 13 pixels apart and drop 18 pixels while the scene has a header.
            BitmapFont.fontMenu.drawText(graphics, this.lines[line], this.x, 1 + line * 13 + (Game.scene.header == null ? 0 : 18), 2);
            line++;
        }
    }

    // Slides in from the right edge, then stays centred for about six seconds.
    public final void update() {
        if (this.x != Game.screenWidth / 2) {
            // Halving uses an arithmetic shift, so negative gaps round down and x still lands on
            // the centre exactly. On a 240-wide screen with width 100, x goes 290, 205, 162, 141,
            // 130, 125, 122, 121, 120.
            if (((Game.screenWidth / 2) - this.x) >> 1 == 0) {
                this.x = Game.screenWidth / 2;
            } else {
                this.x += ((Game.screenWidth / 2) - this.x) >> 1;
            }
        }
        if (this.x == Game.screenWidth / 2) {
            if (this.expireTime == -1) {
                // Set once, on first reaching the centre. Whole seconds are compared, so removal
                // comes five to six seconds later.
                this.expireTime = (System.currentTimeMillis() / 1000) + 6;
            }
            if (this.expireTime - (System.currentTimeMillis() / 1000) <= 0) {
                GameCanvas.scrollingMessages.removeElement(this);
            }
        }
    }

    private static int mapIndex(int index) {
        switch (index) {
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
