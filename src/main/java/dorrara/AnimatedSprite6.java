/*
 * Animated sprite that draws one frame from a vertical strip of equal-sized frames. It steps
 * through the frames on the game tick while its state is 1 and leaves every other state to the
 * base class. An icon is drawn above the sprite unless it is the panel image.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite6
extends BaseSprite {

    @Override
    public final void paint(Graphics g) {
        ImageSlot nobuf;
        if ((nobuf = SpriteStore.getEntry((short) (bsid + 4200))) != null && !nobuf.pending) {
            // The source rectangle starts at y = frameHeight * frame, so frame 2 with 16-pixel
            // frames reads rows 32 to 47. Anchor 33 is HCENTER|BOTTOM, which makes idX,idY the
            // bottom centre of the sprite.
            g.drawRegion(SpriteStore.getEntry((short) (bsid + 4200)).image, 0, frameHeight * frame, frameWidth, frameHeight, 0, this.idX, this.idY, 33);
        }
        Image icon = GameCanvas.getIcon(this.iconId);
        if (!icon.equals(GameAssets.panelImage)) {
            // The anchor 36-3 is also HCENTER|BOTTOM, so the icon's bottom edge sits 5 pixels
            // above the sprite's top.
            g.drawImage(icon, this.idX, this.idY - frameHeight - 5, (byte) (36 - 3));
        }
    }

    @Override
    public final void paintAt(Graphics nvl, int pixelX, int pixelY) {
        // Clips to a 20 by 22 box centred on pixelX. Only the first frame is drawn, with anchor 17
        // (HCENTER|TOP) at y = 32 - frameHeight, so its bottom lands on y 32.
        nvl.setClip(pixelX - 10, 32 - frameHeight, 20, 22);
        ImageSlot image;
        if ((image = SpriteStore.getEntry((short) (bsid + 4200))) != null && !image.pending) {
            nvl.drawRegion(SpriteStore.getEntry((short) (bsid + 4200)).image, 0, 0, frameWidth, frameHeight, 0, pixelX, 32 - frameHeight, 17);
        }
    }

    public AnimatedSprite6() {
        this.layer = (byte) 1;
        kind = 2;
    }

    public short bsid;

    public byte maxFrame;
    
    private byte frame;
    
    @Override
    public final void update() {
        if (state != 1) {
            super.update();
        } else {
            
            // Advances one frame every 4th tick and wraps at maxFrame. With maxFrame 3 the frames
            // run 0,1,2,0 in a 12-tick cycle. The wrap test runs on every tick, so a maxFrame of 0
            // or 1 keeps frame at 0.
            if (Game.tick % 4 == 0) {
                frame += 1;
            }
            if (frame >= maxFrame) {
                frame = 0;
            }
        }
    }

    @Override
    public final void onEvent(short a, short b) {
    }

    @Override
    public final boolean isAnimated() {
        return true;
    }

    @Override
    public final int getLayer() {
        return this.layer;
    }
    
    private static int indexOrZero(int seed) {
        switch (seed) {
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
