/*
 * Drives a boss monster through a per-tick action state machine and draws it with its effects and
 * particles. update reads action: 2 cycles a walking frame row and chases, 3 plays a six-tick
 * attack against the actors handed in by setPath and then resolves it by mode6 before falling back
 * to 2, and 5 (entered through onMove) spawns particle animations. kind picks the row in both
 * frame tables and, at 3, mirrors the sprite and flips the attack's horizontal offset. paint draws
 * the particles that update advances, and allDone is raised once that list drains.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BossSprite extends Monster {
    /**
     * Particle animations spawned in action 5; update advances them and drops finished ones, paint
     * draws the rest.
     */
    private Vector particles;
    /**
     * Targets of the current attack, replaced wholesale by setPath and read when the attack
     * resolves.
     */
    private Vector actors;
    /**
     * Walking frames per kind, six entries each, indexed by timer in action 2.
     */
    private byte[][] frameSequences;
    /**
     * Attack frames per kind; their length of six sets how many ticks an attack lasts before it
     * resolves.
     */
    private byte[][] attackFrames;
    /**
     * Counts particles spawned in action 5; nothing in this class lowers it, so one boss spawns at
     * most 15.
     */
    private byte spawnCount;
    /**
     * Attack mode set by setPath: 0 strikes through the board, 1 through GameCanvas with a fixed
     * 30, any other value shows each target's hit points with a burst of overlays.
     */
    private byte mode6;
    private static final String[] STRINGS = new String[1];

    static {
        // Fills STRINGS[0], the prefix used for the hit-point text in action 3.
        decodeStrings("", 49499, STRINGS, 0);
    }

    public BossSprite() {
        this.particles = new Vector();
        this.actors = new Vector();
        byte[][] sequences = new byte[4][];
        sequences[0] = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1};
        sequences[1] = new byte[]{(byte) 4, (byte) 4, (byte) 4, (byte) 5, (byte) 5, (byte) 5};
        sequences[2] = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1};
        sequences[3] = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1};
        this.frameSequences = sequences;
        byte[][] attacks = new byte[4][];
        attacks[0] = new byte[]{(byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2};
        attacks[1] = new byte[]{(byte) 6, (byte) 6, (byte) 6, (byte) 6, (byte) 6, (byte) 6};
        attacks[2] = new byte[]{(byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2};
        attacks[3] = new byte[]{(byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2};
        this.attackFrames = attacks;
        this.spawnCount = (byte) 0;
    }

    @Override
    public final void paint(Graphics g) {
        if (!this.hidden) {
            // The body and its effect layers need the actor's sheet loaded; particles are drawn
            // even without it.
            if (!(GameAssets.actors[this.typeIndex] == null || GameAssets.actors[this.typeIndex].sheet == null)) {
                int i;
                // Back effects are drawn before the body and front effects after it, so they layer
                // behind and in front.
                if (this.backEffects != null) {
                    for (i = 0; i < this.backEffects.size(); i++) {
                        ((AnimatedSprite3) this.backEffects.elementAt(i)).drawFrame(g, this.idX, this.idY);
                    }
                }
                // Frames are stacked vertically in the sheet, so frame 3 with height 40 starts at
                // y 120; transform 2 mirrors kind 3, and anchor 33 puts idX, idY at the bottom
                // centre.
                g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 0, this.frame * GameAssets.actors[this.typeIndex].height, GameAssets.actors[this.typeIndex].width, GameAssets.actors[this.typeIndex].height, this.kind == 3 ? 2 : 0, this.idX, this.idY, 33);
                if (this.frontEffects != null) {
                    for (i = 0; i < this.frontEffects.size(); i++) {
                        ((AnimatedSprite3) this.frontEffects.elementAt(i)).drawFrame(g, this.idX, this.idY);
                    }
                }
            }
            int size = this.particles.size();
            for (int i = 0; i < size; i++) {
                Animation particle = (Animation) this.particles.elementAt(i);
                if (particle != null) {
                    particle.paint(g);
                }
            }
        }
        // Runs even when hidden, so attached components are drawn whatever the boss's own
        // visibility.
        super.paintComponents(g);
    }

    @Override
    public final void drawSprite(Graphics g, int tx, int ty) {
        // Any exception thrown while drawing is caught and ignored, leaving whatever was drawn so
        // far.
        try {
            if (GameAssets.actors[this.typeIndex] != null && GameAssets.actors[this.typeIndex].sheet != null) {
                // Anchor 0 counts as top left, so the frame's left edge sits offsetX pixels left
                // of tx at the top of the target.
                g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 0, this.frame * GameAssets.actors[this.typeIndex].height, GameAssets.actors[this.typeIndex].width, GameAssets.actors[this.typeIndex].height, 0, tx - GameAssets.actors[this.typeIndex].offsetX, 0, 0);
                // Picks a 16-pixel cell from logoImage by column, so a step value of 2 gives
                // source x 32; the cell goes at tx - 15, y 23.
                g.drawRegion(GameAssets.logoImage, this.animSteps[this.shakeStep] << 4, 0, 16, 16, 0, tx - 15, 23, 20);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void resetSpeed() {
    }

    @Override
    public final void knockBackFrom(Creature creature) {
        super.knockBackFrom(creature);
    }

    @Override
    public final void onMove(int nativeCol, int d) {
        this.action = (byte) 5;
    }

    @Override
    public final void update() {
        // Advances each particle; a finished one is removed, and when that leaves the list empty
        // allDone is set.
        for (int i = 0; i < this.particles.size(); i++) {
            Animation particle = (Animation) this.particles.elementAt(i);
            if (particle != null) {
                particle.update();
                if (particle.done) {
                    this.particles.removeElement(particle);
                    if (this.particles.size() == 0) {
                        this.allDone = true;
                    }
                }
            }
        }
        updateHitLists();
        switch (this.action) {
            // Idle: kind 1 uses frame 4, matching its walking row of 4 and 5; other kinds use
            // frame 0.
            case 0:
                if (this.kind != 1) {
                    this.frame = (byte) 0;
                    break;
                }
                this.frame = (byte) 4;
                break;
            case 2:
                // Timer wraps after the last entry: with six entries it runs 0 to 5, and 5 + 1 = 6
                // exceeds 5 so it resets to 0.
                this.timer += 1;
                if (this.timer > this.frameSequences[this.kind].length - 1) {
                    this.timer = (short) 0;
                }
                this.frame = this.frameSequences[this.kind][this.timer];
                // Chasing happens only while visible; the frame still advances when hidden.
                if (!this.hidden) {
                    chase();
                }
                break;
            case 3:
                // Timer grows from the 0 set by setPath, so the five-point effect burst fires at
                // ticks 3 and 6.
                this.timer += 1;
                if (this.timer % 3 == 0) {
                    EffectList.addEffect(this.idX - 20, this.idY - 14, 4);
                    EffectList.addEffect(this.idX + 20, this.idY - 14, 4);
                    EffectList.addEffect(this.idX - 20, this.idY - 4, 4);
                    EffectList.addEffect(this.idX + 20, this.idY - 4, 4);
                    EffectList.addEffect(this.idX, this.idY + 4, 4);
                }
                if (this.mode6 == 0 && this.timer == 1) {
                    int offsetX;
                    // Kind 3 is drawn mirrored, so its strike point lies 10 pixels right of idX
                    // instead of 10 left.
                    if (this.kind == 3) {
                        offsetX = 10;
                    } else {
                        offsetX = -10;
                    }
                    if (this.kind != 1) {
                        EffectList.addOverlay(this.idX + offsetX, this.idY - 22, 37);
                    }
                }
                // At tick 6 the attack resolves once for all targets, then timer and action return
                // to 0 and 2, so the line below reads attack frame 0 for this last tick.
                if (this.timer > this.attackFrames[this.kind].length - 1) {
                    if (this.mode6 == 0) {
                        for (int i = 0; i < this.actors.size(); i++) {
                            Actor target = (Actor) this.actors.elementAt(i);
                            int offsetX;
                            if (this.kind == 3) {
                                offsetX = 10;
                            } else {
                                offsetX = -10;
                            }
                            EffectList.addOverlay(this.idX + offsetX, this.idY - 22, 11);
                            // Passes the strike point offsets, the kind and the target's current
                            // hit points to the board.
                            Game.board.strike(this, target, offsetX, -22, this.kind, target.hitPoints, 0);
                        }
                    } else if (this.mode6 == 1) {
                        for (int i = 0; i < this.actors.size(); i++) {
                            GameCanvas.strike(this, (Actor) this.actors.elementAt(i), 30);
                        }
                    } else {
                        for (int i = 0; i < this.actors.size(); i++) {
                            Actor target = (Actor) this.actors.elementAt(i);
                            if (target != null) {
                                // Hit points are read before resetOffset and shown at idY +
                                // hitWindow - 15, followed by ten overlays scattered around the
                                // target.
                                int temp = target.hitPoints;
                                target.resetOffset();
                                Game.board.showText(STRINGS[0] + temp, 0, target.idX, target.idY + target.hitWindow - 15, 1, -2);
                                for (int t = 0; t < 10; t++) {
                                    EffectList.addOverlay(target.idX - 12 + GameCanvas.jitter(Actor.random.nextInt() % 25), target.idY - 30 + GameCanvas.jitter(Actor.random.nextInt() % 35), 28);
                                }
                            }
                        }
                    }
                    this.timer = (short) 0;
                    this.action = (byte) 2;
                }
                this.frame = this.attackFrames[this.kind][this.timer];
                break;
            case 4:
                if (this.kind != 1) {
                    this.frame = (byte) 3;
                    break;
                }
                this.frame = (byte) 7;
                break;
            case 5:
                this.frame = (byte) 0;
                // One particle per tick while in action 5, until 15 have been spawned.
                if (this.spawnCount < 15) {
                    this.spawnCount = (byte) (spawnCount + 1);
                    // A new Random seeded with the current time each tick; nextInt() % 25 lies in
                    // -24..24 and % 35 in -34..34 before jitter, around idX - 12 and idY - 30.
                    Random random = new Random(System.currentTimeMillis());
                    this.particles.addElement(new Animation(this.idX - 12 + GameCanvas.jitter(random.nextInt() % 25), this.idY - 30 + GameCanvas.jitter(random.nextInt() % 35), 0));
                }
                break;
            default:
                break;
        }
        updateComponents();
    }

    @Override
    public final void setPath(Vector pathPoints, byte idx) {
        // The caller's vector itself becomes the target list; the attack starts from a standstill
        // with timer 0, and idx picks the resolve mode.
        this.actors = pathPoints;
        this.action = (byte) 3;
        short cleared = (short) 0;
        this.velocityY = cleared;
        this.velocityX = cleared;
        this.timer = cleared;
        this.mode6 = idx;
    }

    @Override
    public final void applySpawn(FrameData2 spawn) {
        super.applySpawn(spawn);
    }

    /**
     * Maps 1 to 5 onto themselves and any other level to 0.
     */
    private static int getTileOffset(int level) {
        switch (level) {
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

    // Each decoded entry is a length character followed by that many characters.
    private static void decodeStrings(String data, int key, String[] out, int start) {
        // Each character is XORed with key ^ a mask chosen by its position modulo 7, cycling
        // through seven masks.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 60241;
                    break;
                case 1:
                    mask = 53797;
                    break;
                case 2:
                    mask = 12909;
                    break;
                case 3:
                    mask = 49351;
                    break;
                case 4:
                    mask = 14373;
                    break;
                case 5:
                    mask = 41732;
                    break;
                default:
                    mask = 19469;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        // Pieces are interned and stored from out[start] upward, one slot per piece, so out needs
        // room for all of them.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    /** Set once all the boss's particles have played. */
    public boolean allDone;
}
