/*
 * A map sprite that draws the shared background image at its own spot, plus an optional overlay
 * and a text caption above it. The overlay and caption bob through an eight-step frame cycle that
 * advances on each draw call, because update does nothing, and each label starts at a random
 * frame.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class BouncingLabel extends MapSprite {
    private byte frame;
    public static ImageStrip overlay;
    public String text;

    public BouncingLabel(String s, int x, int y) {
        super(x, y, 0);
        this.idX = (short) x;
        this.idY = (short) y;
        this.text = s;
        // draw wraps any frame of 8 or more back to 0, so whatever GameAssets.randomInt(8)
        // returns, the cycle settles into 0..7.
        this.frame = (byte) GameAssets.randomInt(8);
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(Graphics g) {
        // With frame in 0..7 the bob offset frame / 2 runs 0, 0, 1, 1, 2, 2, 3, 3 pixels.
        this.frame = (byte) (this.frame + 1);
        if (this.frame >= 8) {
            this.frame = (byte) 0;
        }
        // Anchor 3 is Graphics.HCENTER | VCENTER, so the image is centered on the label's point.
        g.drawImage(GameAssets.bgImage, this.idX, this.idY, 3);
        // the overlay and the text bob by frame / 2 pixels
        if (overlay != null) {
            overlay.draw(0, this.idX, this.idY - 10 + this.frame / 2, 0, 33, g);
        }
        BitmapFont.fontMain.drawText(g, this.text, this.idX, this.idY - 32 + this.frame / 2, 2);
    }

    /**
     * Returns a itself for 1 through 5 and 0 for any other value.
     */
    private static int indexOrZero(int a) {
        switch (a) {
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
