package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base of the short-lived effects drawn over the map: a position, an effect type and a finished
 * flag. The plain effect plays the frames of its type once from the type's strip (GameAssets.getCellImage)
 * and is then finished.
 */
public class AnimatedSprite10 {
    public static final int TYPE_COUNT = 64;
    /** Per effect type: the frame height and the frame width in its strip (0 until the strip is known). */
    public static int[] colScale = new int[TYPE_COUNT];
    public static int[] rowBase = new int[TYPE_COUNT];
    /** Per effect type: the order its frames are shown in. */
    public static byte[][] frames = new byte[TYPE_COUNT][];
    public int posX;
    public int posY;
    public int x;
    public int y;
    public int type;
    public int frame;
    /** Frames to wait before the next frame is shown. */
    public byte delay;
    public boolean finished;

    static {
        for (int i = 0; i < TYPE_COUNT; ++i) {
            frames[i] = new byte[]{0};
        }
    }

    public AnimatedSprite10() {
    }

    public AnimatedSprite10(int x, int y, int type) {
        this.posX = x;
        this.posY = y;
        this.type = type;
    }

    /** Shows the next frame of the type's sequence; after the last one the effect is finished. */
    public void update() {
        if (this.delay > 0) {
            --this.delay;
            return;
        }
        ++this.frame;
        if (this.frame >= frames[this.type].length) {
            this.frame = frames[this.type].length - 1;
            this.finished = true;
        }
    }

    /** Advances the effect one frame. */
    public void tick() {
        update();
    }

    public void paint(Graphics g) {
        Image strip = GameAssets.getCellImage(this.type);
        if (strip == null) {
            return;
        }
        int w = rowBase[this.type] > 0 ? rowBase[this.type] : strip.getWidth();
        // a type whose frame size is not known yet has the placeholder strip's square frames, as wide as the strip
        int h = colScale[this.type] > 0 ? colScale[this.type] : w;
        int top = frames[this.type][this.frame] * h;
        if (top + h <= strip.getHeight() && w <= strip.getWidth()) {
            g.drawRegion(strip, 0, top, w, h, 0, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void moveTo(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /** Ends the effect. */
    public void clear() {
        this.finished = true;
    }
}
