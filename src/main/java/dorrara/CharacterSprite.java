/*
 * Animates a monster by copying an image row number from per-kind frame tables into shakeTicks on
 * each update, choosing the table by the current action. Idle (0), hurt (4) and walk (2) loop
 * their tables, and walk also chases while alive. Attack (3) fires its effect once partway through
 * and then returns to walk. Spawn (5) adds up to 15 Animation objects, and spawnFinished is set
 * when the last finished one is removed. setPath starts an attack on a vector of targets, onMove
 * switches to spawning, and paint draws the selected row between the two pending hit lists, then
 * the live animations.
 */
package dorrara;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharacterSprite extends Monster {

    /**
     * Animations added during action 5; update removes each one once it reports done, and paint
     * draws those still present.
     */
    private Vector sprites = new Vector();
    /**
     * Targets handed to setPath; in attack mode 0 each one receives three hits.
     */
    private Vector drops = new Vector();
    // Frame tables are indexed by kind.
    private byte[][] walkFrames = {
            {11, 11, 11, 11, 12, 12, 12, 12},
            {19, 19, 19, 19, 20, 20, 20, 20},
            {3, 3, 3, 3, 4, 4, 4, 4},
            {3, 3, 3, 3, 4, 4, 4, 4},
    };
    // Indexed by mode, then by kind.
    private byte[][][] attackFrames = {
            {
                    {13, 13, 13, 13, 13, 13, 13, 13, 14, 14, 15, 15, 15, 15, 15, 15},
                    {21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 23, 23, 23, 23, 23, 23},
                    {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7},
                    {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7}
            },
            {
                    {13, 13, 13, 13, 13, 13, 13, 13, 14, 14, 15, 15, 15, 15, 15, 15},
                    {21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 23, 23, 23, 23, 23, 23},
                    {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7},
                    {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7}
            },
    };
    /**
     * Hurt rows per kind; kinds 2 and 3 share rows, and kind 3 is mirrored when painted.
     */
    private byte[][] hurtFrames = {
            {10, 10, 10},
            {18, 18, 18},
            {2, 2, 2},
            {2, 2, 2}
    };
    /**
     * Idle rows per kind: five ticks on one row, then five on the next, so a full loop takes ten
     * updates.
     */
    private byte[][] idleFrames = {
            {8, 8, 8, 8, 8, 9, 9, 9, 9, 9},
            {16, 16, 16, 16, 16, 17, 17, 17, 17, 17},
            {0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
            {0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
    };
    /**
     * Counts Animation spawns in action 5 and stops adding once it reaches 15.
     */
    private byte spawnCount;
    /**
     * Attack mode from setPath: 0 hits every target, 1 flashes the display and sends a ChaseSprite
     * toward the owner, and 2 plays the mode-0 frames with neither effect.
     */
    private byte mode4;

    @Override
    public final void paint(Graphics graphics) {
        int _i;
        // A dead monster draws nothing of its own, but super.paintComponents still runs below.
        if (!dead) {
            if (GameAssets.actors[typeIndex] != null && GameAssets.actors[typeIndex].image != null) {
                // pendingHitsAlt is drawn before the body, so it appears underneath; pendingHits
                // is drawn after, on top.
                if (pendingHitsAlt != null) {
                    for (_i = 0; _i < pendingHitsAlt.size(); _i++) {
                        ((AnimatedSprite3) pendingHitsAlt.elementAt(_i)).drawFrame(graphics, idX, idY);
                    }
                }
                // The source y is shakeTicks times frameHeight, so a table value of 13 picks the
                // fourteenth row. Kind 3 uses transform 2 (Sprite.TRANS_MIRROR), and anchor
                // 0x01|0x02 (HCENTER|VCENTER) centres the frame 20 pixels above idY.
                graphics.drawRegion(GameAssets.actors[typeIndex].image, 0, (shakeTicks * GameAssets.actors[typeIndex].frameHeight), GameAssets.actors[typeIndex].frameWidth, GameAssets.actors[typeIndex].frameHeight, (kind == 0x3 ? 0x2 : 0), (idX), (idY - 20), 0x01 | 0x02);
                if (pendingHits != null) {
                    for (_i = 0; _i < pendingHits.size(); _i++) {
                        ((AnimatedSprite3) pendingHits.elementAt(_i)).drawFrame(graphics, idX, idY);
                    }
                }
            }

            Animation _anim;
            // The size is read once before the loop, so the loop bound stays fixed while painting.
            for (int _i_ = 0, _count = sprites.size(); _i_ < _count; _i_++) {
                _anim = ((Animation) this.sprites.elementAt(_i_));
                if (_anim != null) {
                    _anim.paint(graphics);
                }
            }
        }
        super.paintComponents(graphics);
    }

    @Override
    public final void drawSprite(Graphics graphics, int x, int y) {
        // Any exception while drawing is swallowed, so the portrait is simply left out.
        try {
            if (GameAssets.actors[typeIndex] == null || GameAssets.actors[typeIndex].image == null) {
                return;
            }
            // Draws a 35-pixel-tall strip from row 8, shifted left by anchorX, at y -5.
            graphics.drawRegion(GameAssets.actors[typeIndex].image, 0, (8 * GameAssets.actors[typeIndex].frameHeight), GameAssets.actors[typeIndex].frameWidth, 35, 0, (x - GameAssets.actors[typeIndex].anchorX), -5, 0);

            // Shifting left by 4 turns the step value into a 16-pixel column, e.g. 3 gives x 48;
            // anchor 20 is TOP|LEFT.
            graphics.drawRegion(GameAssets.logoImage, animSteps[shakeStep] << 4, 0, 16, 16, 0, x - 15, 23, 20);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void update() {
        Animation anim;

        // Finished animations are removed here, and emptying the list is what sets spawnFinished.
        for (int i = 0; i < this.sprites.size(); i++) {
            if ((anim = ((Animation) this.sprites.elementAt(i))) != null) {
                anim.update();
                if (anim.done) {

                    this.sprites.removeElement(anim);

                    if (this.sprites.size() == 0) {
                        this.spawnFinished = true;
                    }
                }
            }
        }

        // Hit lists are advanced before the action step on every tick, whatever the action.
        updateHitLists();
        switch (action) {
            case 0:
                this.timer++;

                // Wraps the loop: the idle table has length 10, so timer 10 exceeds 9 and resets
                // to 0.
                if (this.timer > idleFrames[kind].length - 1) {
                    this.timer = 0;
                }
                shakeTicks = idleFrames[kind][this.timer];

                break;

            case 4:
                this.timer++;

                if (this.timer > hurtFrames[kind].length - 1) {
                    this.timer = 0;
                }
                shakeTicks = hurtFrames[kind][this.timer];

                break;
            case 2:
                this.timer++;

                if (this.timer > walkFrames[kind].length - 1) {
                    this.timer = 0;
                }
                shakeTicks = walkFrames[kind][this.timer];
                // The walk frames still play after death, but chasing stops.
                if (!dead) {
                    chase();
                }
                break;

            case 3:
                // Attack tables have 16 entries, so the effect below fires once, when timer
                // reaches 9 (16 - 7). At 16 the timer exceeds 15, resets, and the action returns
                // to walk.
                this.timer++;
                // Mode 2 uses the frames of mode 0.
                if (
                        this.timer
                                == attackFrames[(mode4 == 2 ? 0x0 : mode4)][kind].length - 7) {
                    // Each target gets three hits at offsets (-20,-50), (0,-30) and (-20,-10) from
                    // idX/idY, each passed the target's current hitPoints.
                    if (mode4 == 0) {
                        for (int i = 0; i < drops.size(); i++) {
                            Actor other = ((Actor) drops.elementAt(i));
                            GameCanvas.addHit(
                                    7,
                                    this,
                                    other,
                                    idX - 20,
                                    idY - 50,
                                    other.hitPoints,
                                    (byte) 2,
                                    8);
                            GameCanvas.addHit(
                                    7,
                                    this,
                                    other,
                                    idX,
                                    idY - 30,
                                    other.hitPoints,
                                    (byte) 2,
                                    8);
                            GameCanvas.addHit(
                                    7,
                                    this,
                                    other,
                                    idX - 20,
                                    idY - 10,
                                    other.hitPoints,
                                    (byte) 2,
                                    8);

                            // Called after all three hits for this target have been queued.
                            other.resetOffset();
                        }
                    } else if (mode4 == 1) {
                        // Sets the display flash to 20 and adds a ChaseSprite for the owner,
                        // starting at this monster's position.
                        Game.display.flash = 20;
                        EffectList.effects.addElement(
                                new ChaseSprite(owner, this.idX, this.idY, true));
                        // The text is skipped when the owner's hitPoints is zero or exactly
                        // 2,000,000 (1000 * 2000).
                        if (owner.hitPoints != 0
                                && owner.hitPoints
                                != (1000 * 2000)) {
                            Game.display.showText(
                                    decodedStrings[0] + owner.hitPoints,
                                    0,
                                    owner.idX,
                                    owner.idY - 15,
                                    -1,
                                    -2);
                        }
                    }
                }

                // Ends the attack once the timer passes the table. On that tick shakeTicks keeps
                // the previous frame because the else branch is skipped.
                if (this.timer
                        > attackFrames[(mode4 == 2 ? 0x0 : mode4)][kind].length - 1) {
                    this.timer = 0;
                    action = 2;
                } else {
                    shakeTicks = attackFrames[(mode4 == 2 ? 0x0 : mode4)][kind][this.timer];
                }
                break;

            case 5:
                // While spawning, the body shows row 0.
                shakeTicks = 0;
                if (spawnCount < 15) {
                    spawnCount++;
                    // A fresh time-seeded Random is made on every spawn tick. nextInt may be
                    // negative, so the remainders range over -24..24 and -34..34 before jitter;
                    // for example, 30 % 25 = 5 offsets x by jitter(5) - 12.
                    Random random = new Random(System.currentTimeMillis());
                    sprites.addElement(
                            new Animation(
                                    idX - 12 + GameCanvas.jitter(random.nextInt() % 25),
                                    idY - 30 + GameCanvas.jitter(random.nextInt() % 35),
                                    0));
                }

                break;
            default:
                break;
        }

        // Components update after the action step, using this tick's frame.
        updateComponents();
    }

    /**
     * Deliberately empty, so speed is never reset for this monster.
     */
    @Override
    public final void resetSpeed() {}

    @Override
    public final void knockBackFrom(Creature other) {
        super.knockBackFrom(other);
    }

    @Override
    public final void onMove(int x, int y) {
        // The coordinates are ignored; any move request starts the spawn action.
        action = 5;
    }

    @Override
    public final void setPath(Vector targets, byte mode4) {
        // Keeps the caller's vector itself, stops all movement, and restarts the attack frames
        // from zero.
        drops = targets;
        action = 3;
        velocityY = 0;
        velocityX = 0;
        this.timer = 0;
        this.mode4 = mode4;
        // In mode 1 the vector must hold at least one element, because its first element becomes
        // the owner.
        if (mode4 == 1) {
            this.owner = (Actor) targets.elementAt(0);
        }
    }

    @Override
    public final void applySpawn(FrameData2 parent) {
        super.applySpawn(parent);
    }

    /**
     * Filled by the static initializer; entry 0 prefixes the owner's hit-point text in attack mode
     * 1.
     */
    private static final String[] decodedStrings = new String[2];

    static {
        // Entries are written from index 0, and entry 1 then names the image loaded below, with
        // any failure printed.
        decodeStrings("", 0xB697, decodedStrings, 0);
        int i = 0x0C40460B;
        try {
            Image.createImage(decodedStrings[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int lookupCode(int val) {
        switch (val) {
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

    /**
     * Unmasks each char by XOR with key ^ one of seven masks chosen by position modulo 7, then
     * splits the result into length-prefixed entries stored from idx upward.
     */
    private static void decodeStrings(String encoded, int key, String[] decoded, int idx) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x4943;
                    break;
                case 1:
                    mask = 0x16E0;
                    break;
                case 2:
                    mask = 0xE1DB;
                    break;
                case 3:
                    mask = 0xFE5B;
                    break;
                case 4:
                    mask = 0xE7A4;
                    break;
                case 5:
                    mask = 0xAC6F;
                    break;
                default:
                    mask = 0xF1D4;
                    break;
            }
            // The same key and mask undo the XOR, so applying it twice gives back the input.
            chars[i] ^= (char) (key ^ mask);
        }
        // Each entry is stored as a length character followed by its characters.
        int pos = 0;
        int out = idx;
        while (pos < chars.length) {
            char byteLen = chars[pos];
            pos++;
            // The char value is used as the entry length, and a decoded string longer than the
            // array allows would overflow it.
            decoded[out] = new String(chars, pos, byteLen).intern();
            pos += byteLen;
            out++;
        }
    }

    /** Set once the spawn animations have played. */
    public boolean spawnFinished;
}
