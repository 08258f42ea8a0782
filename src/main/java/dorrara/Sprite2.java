package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite - Blinking frame drawn from a strip of frames
 */
public final class Sprite2 extends ParticleEmitter {

    public Sprite2(int x, int y, int frame, int spare1, int spare2, int spare3, boolean spareFlag1, boolean spareFlag2) {
        super(x, y, frame, 0, 0, 0, false, false);
        this.x = x;
        this.y = y;
        this.frame = frame;
    }

    @Override
    public final void paint(Graphics g) {
        // Drawn on every second frame only; anchor 3 centers it on (x, y)
        if (Game.frameCounter % 2 == 0) {
            g.drawRegion(GameAssets.getDialogImage(), 0, frame * 24, 39, 24, 0, x, y, 3);
        }
    }

    // Maps 1..5 to itself and anything else to 0.
    private static int indexOrZero(int i) {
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
