/*
 * Animates a vertical strip of equal-height frames held in one image. update steps the current
 * frame on a fixed tick cadence, and draw cuts that frame out of the strip and paints it relative
 * to the sprite's position. setPosition only stores the coordinates, which draw reads again on
 * each paint.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends Creature {
    public byte frameCount;
    private byte frame;
    public byte anchorX;
    public byte anchorY;
    public Image image;

    public AnimatedSprite() {
        // Every instance starts on the same fixed layer value, 165 ^ 193 = 100.
        layer = (byte) (581 - 416 ^ 0xc1);
    }

    @Override
    public final void draw(final Graphics graphics) {
        // Until an image is assigned, draw paints nothing.
        if (image != null) {
            // The source rectangle spans the full image width starting at y = frame * frameHeight,
            // so frame 2 with frameHeight 16 copies rows 32 to 47. It is drawn untransformed (0),
            // anchored BOTTOM|HCENTER (33), at idX + 8, idY + 8.
            graphics.drawRegion(image, 749 - 309 ^ 0x1b8, frame * frameHeight, image.getWidth(), frameHeight, 364 - 111 ^ 0xfd, idX + (506 - 204 ^ 0x126), idY + (210 - 202), 785 - 421 ^ 0x14d);
        }
    }

    @Override
    public final void setPosition(final short idX, final short idY) {
        this.idX = idX;
        this.idY = idY;
    }

    @Override
    public final void drawOverlay(final Graphics graphics) {
    }

    @Override
    public final void update() {
        // Advances one frame every third tick (0xfc ^ 0xff = 3) and wraps by frameCount, so with
        // frameCount 4 the frame runs 0, 1, 2, 3, 0. frameCount must be positive when this runs,
        // because the modulo divides by it.
        if (Game.tick % (0xfc ^ 0xff) == 0) {
            this.frame = (byte) ((this.frame + (449 - 412 ^ 0x24)) % this.frameCount);
        }
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 0x21e ^ 0x21f;
            }
            case 2 -> {
                return 111 - 109;
            }
            case 3 -> {
                return 509 - 81 ^ 0x1af;
            }
            case 4 -> {
                return 0x3ad ^ 0x3a9;
            }
            case 5 -> {
                return 433 - 428;
            }
            default -> {
                return 0xce ^ 0xce;
            }
        }
    }
}
