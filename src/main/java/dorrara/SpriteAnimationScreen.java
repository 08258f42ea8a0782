/*
 * Drives one monster whose body is drawn from a sprite-sheet cell that a small state machine picks
 * on every tick. update first advances the effect animations, then steps actionState through frame
 * tables indexed by kind. The states loop an idle or chase sequence, play a one-shot attack that
 * strikes a list of actors, or scatter effects after a move. setPath hands in the targets and
 * starts the attack, and onMove switches to the scatter state. paint then draws the hit sprites,
 * the body cell and the effects, using the shakeTicks value that update last chose.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteAnimationScreen extends Monster {
    private Vector effects2;
    private Vector actors;
    private byte[][] frameSeqMode2;
    /**
     * Two attack sets of 16 frames per kind; actorSetIndex picks the set, and a value of 2 falls
     * back to set 0.
     */
    private byte[][][] frameTable;
    private byte[][] frameSeqMode4;
    private byte[][] frameSeqMode0;
    /**
     * Counts effects spawned in state 5; spawning stops once it reaches 15.
     */
    private byte spawnCounter;
    private byte actorSetIndex;

    public SpriteAnimationScreen() {
        this.effects2 = new Vector();
        this.actors = new Vector();
        // Each frame table has four rows, one per kind 0 to 3, so kind must stay in that range or
        // the lookups throw.
        frameSeqMode2 = new byte[][] {
                { 10, 10, 10, 10, 11, 11, 11, 11 },
                { 19, 19, 19, 19, 20, 20, 20, 20 },
                { 1, 1, 1, 1, 2, 2, 2, 2 },
                { 1, 1, 1, 1, 2, 2, 2, 2 }
        };
        frameTable = new byte[][][] {
                {
                        { 12, 12, 12, 12, 12, 12, 12, 12, 15, 15, 16, 16, 16, 16, 16, 16 },
                        { 21, 21, 21, 21, 21, 21, 21, 21, 24, 24, 25, 25, 25, 25, 25, 25 },
                        { 3, 3, 3, 3, 3, 3, 3, 3, 6, 6, 7, 7, 7, 7, 7, 7 },
                        { 3, 3, 3, 3, 3, 3, 3, 3, 6, 6, 7, 7, 7, 7, 7, 7 }
                },
                {
                        { 12, 12, 12, 12, 12, 12, 12, 12, 13, 13, 14, 14, 14, 14, 14, 14 },
                        { 21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 23, 23, 23, 23, 23, 23 },
                        { 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 5, 5, 5, 5, 5 },
                        { 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 5, 5, 5, 5, 5 }
                }
        };
        frameSeqMode4 = new byte[][] {
                { 17, 17, 17 },
                { 26, 26, 26 },
                { 8, 8, 8 },
                { 8, 8, 8 }
        };
        frameSeqMode0 = new byte[][] {
                { 9, 9, 9, 9, 9, 10, 10, 10, 10, 10 },
                { 18, 18, 18, 18, 18, 19, 19, 19, 19, 19 },
                { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
                { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }
        };
        this.spawnCounter = 0;
        // The target starts as the position held when the constructor runs.
        this.targetX = this.idX;
        this.targetY = this.idY;
    }

    @Override
    public final void paint(Graphics graphics) {
        // Once dead, neither the body nor the effects are drawn, but the component painting at the
        // end still runs.
        if (!this.dead) {
            // The body cell is the shakeTicks-th cell of a vertical strip: with a cell height of
            // 40, frame 12 starts 480 pixels down. It is anchored bottom-centre, 10 pixels below
            // idY.
            if (GameAssets.actors[this.typeIndex] != null && GameAssets.actors[this.typeIndex].image != null) {
                if (this.pendingHitsAlt != null) {
                    // Sprites in pendingHitsAlt are drawn before the body so they sit behind it,
                    // while pendingHits are drawn after it and overlay it.
                    for (int i = 0; i < this.pendingHitsAlt.size(); i++) {
                        AnimatedSprite3 sprite = (AnimatedSprite3) this.pendingHitsAlt.elementAt(i);
                        sprite.drawFrame(graphics, this.idX, this.idY);
                    }
                }
                // kind 3 is drawn mirrored
                graphics.drawRegion(GameAssets.actors[this.typeIndex].image, 0,
                        this.shakeTicks * GameAssets.actors[this.typeIndex].height,
                        GameAssets.actors[this.typeIndex].width, GameAssets.actors[this.typeIndex].height,
                        this.kind == 3 ? 2 : 0, this.idX, this.idY + 10, Graphics.HCENTER | Graphics.BOTTOM);

                if (this.pendingHits != null) {
                    for (int i = 0; i < this.pendingHits.size(); i++) {
                        AnimatedSprite3 sprite = (AnimatedSprite3) this.pendingHits.elementAt(i);
                        sprite.drawFrame(graphics, this.idX, this.idY);
                    }
                }
            }

            Graphics effectGraphics = graphics;
            SpriteAnimationScreen screen = this;
            // The size is read once, which holds because paint never removes effects.
            int count = screen.effects2.size();

            for (int i = 0; i < count; i++) {
                Animation effect;
                if ((effect = (Animation) screen.effects2.elementAt(i)) != null) {
                    effect.paint(effectGraphics);
                }
            }
        }

        super.paintComponents(graphics);
    }

    @Override
    public final void drawSprite(Graphics graphics, int x, int y) {
        try {
            if (GameAssets.actors[this.typeIndex] == null || GameAssets.actors[this.typeIndex].image == null) {
                return;
            }
            // Draws a fixed preview: the top 40 pixels of the first cell, shifted left by anchorX,
            // plus a 16-pixel logoImage cell whose column is animSteps[shakeStep] times 16 (the
            // shift by 4).
            graphics.drawRegion(GameAssets.actors[this.typeIndex].image, 0, 0,
                    GameAssets.actors[this.typeIndex].width, 40, 0,
                    x - GameAssets.actors[this.typeIndex].anchorX, -10, 0);
            // Any exception thrown here, such as an out-of-range index, is swallowed, and that
            // call draws nothing further.
            graphics.drawRegion(GameAssets.logoImage, animSteps[this.shakeStep] << 4, 0, 16, 16, 0,
                    x - 15, 23, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing, so speed is left unchanged.
     */
    @Override
    public final void resetSpeed() {
    }

    @Override
    public final void knockBackFrom(Creature creature) {
        super.knockBackFrom(creature);
    }

    @Override
    public final void onMove(int x, int y) {
        // Any move request switches to state 5 whatever x and y are, ending the current sequence
        // and starting effect spawning.
        this.actionState = 5;
    }

    @Override
    public final void update() {
        SpriteAnimationScreen screen = this;

        // Finished effects are removed here, and effectsDone turns true when the last one goes;
        // this class never clears it again.
        for (int i = 0; i < screen.effects2.size(); i++) {
            Animation effect;
            if ((effect = (Animation) screen.effects2.elementAt(i)) != null) {
                effect.update();
                if (effect.finished) {
                    screen.effects2.removeElement(effect);
                    if (screen.effects2.size() == 0) {
                        screen.effectsDone = true;
                    }
                }
            }
        }

        this.updateHitLists();
        switch (this.actionState) {
            // State 0 loops the 10-frame idle sequence. The timer is incremented before the
            // lookup, so after index 9 it wraps to 0.
            case 0:
                this.timer += 1;
                if (this.timer > this.frameSeqMode0[this.kind].length - 1) {
                    this.timer = 0;
                }

                this.shakeTicks = this.frameSeqMode0[this.kind][this.timer];
                break;
            // State 2 loops 8 frames and chases only while alive.
            case 2:
                this.timer += 1;
                if (this.timer > this.frameSeqMode2[this.kind].length - 1) {
                    this.timer = 0;
                }

                this.shakeTicks = this.frameSeqMode2[this.kind][this.timer];
                if (!this.dead) {
                    this.chase();
                }
                break;
            case 3:
                this.timer += 1;
                // hits land on a fixed frame near the end of the sequence
                if (this.timer == this.frameTable[this.actorSetIndex == 2 ? 0 : (int) this.actorSetIndex][this.kind].length - 7) {
                    // With 16 frames per attack row, the timer equals 9 once per sequence. Each
                    // listed actor then gets one attack call, typed 3 for set 0 or 2 and 4 for set
                    // 1.
                    for (int i = 0; i < this.actors.size(); i++) {
                        Actor actor = (Actor) this.actors.elementAt(i);
                        Game.canvas.attack(this, actor,
                                (this.actorSetIndex == 2 ? 0 : (int) this.actorSetIndex) + 3);
                    }
                }

                // After index 15 the timer reaches 16, resets, and the monster returns to state 2.
                // The break skips the shakeTicks assignment, so the last attack frame stays shown
                // for that tick.
                if (this.timer > this.frameTable[this.actorSetIndex == 2 ? 0 : (int) this.actorSetIndex][this.kind].length - 1) {
                    this.timer = 0;
                    this.actionState = 2;
                    break;
                }
                this.shakeTicks = this.frameTable[this.actorSetIndex == 2 ? 0 : (int) this.actorSetIndex][this.kind][this.timer];
                break;
            // State 4 loops three copies of one cell.
            case 4:
                this.timer += 1;
                if (this.timer > this.frameSeqMode4[this.kind].length - 1) {
                    this.timer = 0;
                }

                this.shakeTicks = this.frameSeqMode4[this.kind][this.timer];
                break;
            case 5:
                // The body shows the first cell of its strip while effects spawn.
                this.shakeTicks = 0;
                // spawn up to 15 effects scattered around the sprite
                if (this.spawnCounter < 15) {
                    this.spawnCounter += 1;
                    // A new generator is seeded from the clock on each spawning tick.
                    Random random = new Random(System.currentTimeMillis());
                    // The absolute remainder gives 0 to 24 for x and 0 to 34 for y, so effects
                    // land from idX-12 to idX+12 and from idY-30 to idY+4.
                    this.effects2.addElement(new Animation(this.idX - 12 + GameCanvas.abs(random.nextInt() % 25),
                            this.idY - 30 + GameCanvas.abs(random.nextInt() % 35), 0));
                }
                break;
            default:
                break;
        }

        // Components are updated after the body frame has been chosen.
        this.updateComponents();
    }

    @Override
    public final void setPath(Vector actors, byte actorSetIndex) {
        // Keeps the caller's vector, so later changes to it affect which actors get hit.
        this.actors = actors;
        this.actionState = 3;
        // Zeroing the timer means the first attack frame shown is index 1, since update increments
        // the timer before the lookup.
        int start = 0;
        this.velocityX = (short) start;
        this.velocityY = (short) start;
        this.timer = (short) start;
        this.actorSetIndex = actorSetIndex;
    }

    @Override
    public final void applySpawn(FrameData2 frameData) {
        super.applySpawn(frameData);
    }

    /**
     * Maps 1 to 5 onto themselves and any other value, negatives included, to 0.
     */
    private static int lookupOffset(int index) {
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

    /** Set once the effects of its attack have played. */
    public boolean effectsDone;
}
