/*
 * Draws a creature's body from a sheet row chosen by shakeTicks, with hit sprites behind and in
 * front of it and a list of Animation objects on top. Each update advances those animations and
 * then acts on step. setPath starts a timed sequence in mode 0 that shows overlays and sparkles
 * and then hits every stored target. onMove switches to spawning up to 15 animations at random
 * spots. When the sequence ends, step returns to 0, which in mode 0 also empties the target list.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelScreen extends Monster {
    /**
     * Only mode 0 runs the hit sequence in step 3 and clears targets in step 0; other modes just
     * hold row 0. frames2 maps timer ticks to sheet rows.
     */
    public LevelScreen(int mode) {
        this.frames2 = new byte[]{0, 0, 1, 1, 1, 1, 1, 1};
        this.frameDurations = new byte[]{0, 0, 0, 1, 1, 1};
        this.spawnCount = (byte) 0;
        this.items = new Vector();
        this.mode2 = mode;
    }

    @Override
    public final void paint(Graphics g) {
        if (!this.dead) {
            if (!(GameAssets.actors[this.typeIndex] == null || GameAssets.actors[this.typeIndex].image == null)) {
                int i;
                // Hits in pendingHitsAlt are drawn before the body so they sit behind it, and
                // those in pendingHits after it so they sit in front.
                if (this.pendingHitsAlt != null) {
                    for (i = 0; i < this.pendingHitsAlt.size(); i++) {
                        ((AnimatedSprite3) this.pendingHitsAlt.elementAt(i)).drawFrame(g, this.idX, this.idY);
                    }
                }
                // The source row starts at shakeTicks times the frame height, and the body is
                // centred on idX with its bottom edge on idY; for example, a 30x40 frame at idX
                // 100 and idY 200 lands at (85, 160).
                g.drawRegion(GameAssets.actors[this.typeIndex].image, 0, this.shakeTicks * GameAssets.actors[this.typeIndex].height, GameAssets.actors[this.typeIndex].width, GameAssets.actors[this.typeIndex].height, 0, this.idX - (GameAssets.actors[this.typeIndex].width / 2), this.idY - GameAssets.actors[this.typeIndex].height, 0);
                if (this.pendingHits != null) {
                    for (i = 0; i < this.pendingHits.size(); i++) {
                        ((AnimatedSprite3) this.pendingHits.elementAt(i)).drawFrame(g, this.idX, this.idY);
                    }
                }
            }
            Graphics graphics = g;
            LevelScreen animator = this;
            int count = this.sprites.size();
            for (int i = 0; i < count; i++) {
                ((Animation) animator.sprites.elementAt(i)).paint(graphics);
            }
        }
        super.paintComponents(g);
    }

    @Override
    public final void setPath(Vector vector, byte flag) {
        // flag is unused. The caller's vector is stored as is, so step 0 in mode 0 later empties
        // that same vector.
        this.step = (byte) 3;
        this.items = vector;
        this.mX = (short) (this.dX = (short) (this.timer = (short) 0));
    }

    @Override
    public final void drawSprite(Graphics g, int x, int y) {
        try {
            if (GameAssets.actors[this.typeIndex] == null || GameAssets.actors[this.typeIndex].image == null) {
                return;
            }
            // The y argument is ignored: this draws the top 40 pixels of the first row at x minus
            // offsetX and at y 0, then a 16x16 tile whose column is animSteps[shakeStep] times 16.
            // Any exception just ends the drawing.
            g.drawRegion(GameAssets.actors[this.typeIndex].image, 0, 0 * GameAssets.actors[this.typeIndex].height, GameAssets.actors[this.typeIndex].width, 40, 0, x - ((int) GameAssets.actors[this.typeIndex].offsetX), 0, 0);
            g.drawRegion(GameAssets.logoImage, this.animSteps[this.shakeStep] << 4, 0, 16, 16, 0, x - 15, 23, 20);
        } catch (Exception error) {
        }
    }

    @Override
    public final void update() {
        int index;
        this.updateHitLists();
        for (index = 0; index < this.sprites.size(); index++) {
            Animation sprite = (Animation) this.sprites.elementAt(index);
            sprite.update();
            // A done animation is removed, and finished becomes true when that removal empties the
            // list.
            if (sprite.done) {
                this.sprites.removeElement(sprite);
                if (this.sprites.size() == 0) {
                    this.finished = true;
                }
            }
        }
        switch (this.step) {
            case (byte) 0:
                if (this.mode2 != 0) {
                    if (this.mode2 != 1) {
                        this.shakeTicks = (byte) 0;
                        break;
                    }
                    this.shakeTicks = (byte) 0;
                    break;
                }
                this.shakeTicks = (byte) 0;
                this.items.removeAllElements();
                break;
            case (byte) 2:
                this.shakeTicks = (byte) 0;
                break;
            case (byte) 3:
                if (this.mode2 == 0) {
                    // The timer runs 1 to 8 against the 8 entries of frames2. At 3, an overlay and
                    // ten sparkles appear; from 5 to 7, overlay 3 repeats each tick; at 7, every
                    // target is hit for its current hitPoints; at 8, the sequence returns to step
                    // 0.
                    this.timer = (short) (this.timer + 1);
                    if (this.timer == this.frames2.length - 5) {
                        EffectList.addOverlay(this.idX - 3, this.idY - 30, 24);
                        for (index = 0; index < 10; index++) {
                            SparkleEffect sparkle = new SparkleEffect(this.idX - 5, this.idY - 70, this, this.items);
                            EffectList.overlays.addElement(sparkle);
                        }
                    }
                    if (this.timer >= this.frames2.length - 3 && this.timer <= this.frames2.length - 1) {
                        EffectList.addOverlay(this.idX - 5, this.idY - 65, 3);
                    }
                    if (this.timer == this.frames2.length - 1 && this.items.size() > 0) {
                        for (index = 0; index < this.items.size(); index++) {
                            Actor target = (Actor) this.items.elementAt(index);
                            Game.canvas.applyHit(this, target, 0, -65, 0, target.hitPoints, 2);
                        }
                    }
                    if (this.timer > this.frames2.length - 1) {
                        // The reset happens before the lookup, which keeps the index inside
                        // frames2: tick 8 becomes 0 and gives row 0, while ticks 2 to 7 give row
                        // 1.
                        this.timer = (short) 0;
                        this.step = (byte) 0;
                    }
                    this.shakeTicks = this.frames2[this.timer];
                    break;
                }
                this.shakeTicks = (byte) 0;
                break;
            case (byte) 4:
                this.shakeTicks = (byte) 0;
                break;
            case (byte) 5:
                this.shakeTicks = (byte) 0;
                // One animation is added per update, so spawning takes 15 updates; spawnCount is
                // set to zero only by the constructor, so a later onMove adds no more.
                if (this.spawnCount < 15) {
                    this.spawnCount = (byte) (this.spawnCount + 1);
                    Random random = new Random(System.currentTimeMillis());
                    // random.nextInt() % 25 and % 35 fall in -24..24 and -34..34 before
                    // GameCanvas.abs is applied.
                    this.sprites.addElement(new Animation(this.idX - 12 + GameCanvas.abs(random.nextInt() % 25), this.idY - 30 + GameCanvas.abs(random.nextInt() % 35), 0));
                    break;
                }
                break;
        }
        super.updateComponents();
    }

    @Override
    public final void applySpawn(FrameData2 frameData2) {
        super.applySpawn(frameData2);
    }

    @Override
    public final boolean isFinished() {
        // This returns true whatever the finished field or the running animations say.
        return true;
    }

    @Override
    public final void resetSpeed() {
    }

    @Override
    public final void knockBackFrom(Creature source) {
        super.knockBackFrom(source);
    }

    @Override
    public final void onMove(int x, int y) {
        // The coordinates are ignored; any move starts the spawning state.
        this.step = (byte) 5;
    }

    /**
     * Holds the Animation objects that paint draws over the body; update drops each one once it is
     * done.
     */
    private Vector sprites = new Vector();
    private byte[] frames2;
    private byte[] frameDurations;
    private int mode2;
    private byte spawnCount;
    /**
     * The targets that are hit at tick 7; setPath replaces this list.
     */
    private Vector items;

    /** The drift of the body across and down. */
    public short mX;
    /**
     * setPath zeroes this together with mX and timer when a sequence starts.
     */
    public short dX;
}
