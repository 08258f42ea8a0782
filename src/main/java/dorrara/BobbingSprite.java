/*
 * A monster that bobs in place, rests between bobs and shows a short flash when it strikes. update
 * drives the bob and counts down the rest and the flash. chase lets it move only while isBlocked()
 * holds and no rest is running. setPath starts the flash toward the first actor and posts a
 * floating number over each non-null target, and paint draws everything from that state.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BobbingSprite extends Monster {
    /**
     * swayPhase is the per-tick change of swayOffset and swaySpeed its direction; together they
     * swing swayOffset from 0 up to 18 and back in 12 ticks.
     */
    private int swayPhase = 0;
    private int swaySpeed = 1;
    /**
     * Ticks left in the rest after a full bob; it does not count down while the sprite is at its
     * target.
     */
    private int pauseTimer = 0;
    private int swayOffset;
    private boolean atTarget = false;
    private boolean flashing;
    private int flashTimer2;
    private int arcAngle;
    private static byte[] drawFrames;

    public BobbingSprite() {
        this.x = 0;
    }

    @Override
    public final void paint(Graphics graphics) {
        if (!this.dead) {
            graphics.drawImage(GameAssets.shadowImage, this.idX, this.idY, 3);
            if (this.underEffects != null) {
                for (int i = 0; i < this.underEffects.size(); i++) {
                    ((AnimatedSprite3) this.underEffects.elementAt(i)).drawFrame(graphics, this.idX, this.idY);
                }
            }

            if (GameAssets.actors[this.typeIndex].image != null) {
                // The frame row is drawFrames[kind] times the 31-pixel frame height, so kind must
                // be 0 to 3. Kind 3 reuses row 2 with transform 2, the MIDP mirror, and anchor 33
                // pins the bottom centre.
                graphics.drawRegion(
                    GameAssets.actors[this.typeIndex].image,
                    0,
                    drawFrames[this.kind] * 31,
                    20,
                    31,
                    this.kind == 3 ? 2 : 0,
                    this.idX + this.offsetX,
                    this.idY - this.swayOffset + this.x + this.offsetY + this.hitWindow,
                    33
                );

                if (this.flashing) {
                    // The radius factor is 10 times flashTimer2 / 3, stepping 0, 10, 20, 30 every
                    // three ticks, and its product with the TrigMath value is shifted right by 10.
                    // dy is negated so that positive angles point up the screen.
                    int dx = (10 * (this.flashTimer2 / 3) * TrigMath.cos(this.arcAngle)) >> 10;
                    int dy = -(10 * (this.flashTimer2 / 3) * TrigMath.sin(this.arcAngle)) >> 10;
                    graphics.drawRegion(
                        GameAssets.getItemImage(33),
                        0,
                        (11 - this.flashTimer2) / 3 * 14,
                        14,
                        14,
                        0,
                        this.idX + dx,
                        this.idY + dy - 25,
                        3
                    );
                }

                if (this.pendingHits != null) {
                    for (int j = 0; j < this.pendingHits.size(); j++) {
                        ((AnimatedSprite3) this.pendingHits.elementAt(j)).drawFrame(graphics, this.idX, this.idY);
                    }
                }
            }
        }

        // This runs even when the sprite is dead, so child components keep painting after the body
        // is gone.
        super.paintComponents(graphics);
    }

    @Override
    public final void update() {
        super.update();
        if (this.pauseTimer == 0) {
            this.swayOffset += this.swayPhase;
            this.swayPhase += this.swaySpeed << 1;
            if (TrigMath.abs(this.swayPhase) > 4) {
                this.swaySpeed = -this.swaySpeed;
            }
            // Phase 0 with speed 1 comes only at the end of a full swing. Starting from 0,
            // swayOffset goes 0, 2, 6, 12, 16, 18, 18, 16, 12, 6, 2, 0, and then the 8-tick rest
            // starts.
            if (this.swayPhase == 0 && this.swaySpeed == 1) {
                this.pauseTimer = 8;
            }
        }
        if (this.pauseTimer > 0 && !this.atTarget) {
            this.pauseTimer -= 1;
        }
        if (this.idX != this.targetX || this.idY != this.targetY) {
            this.atTarget = false;
        } else {
            this.atTarget = true;
        }
        if (!this.dead && this.flashing) {
            this.flashTimer2 += 1;
            if (this.flashTimer2 >= 12) {
                this.flashing = false;
                this.flashTimer2 = 0;
            }
        }
    }

    @Override
    public final void chase() {
        if (isBlocked()) {
            if (this.pauseTimer == 0) {
                super.chase();
            }
        }
    }

    @Override
    public final void setPath(Vector vector, byte damage) {
        if (!this.flashing) {
            // Element 0 sets the flash direction. atan2 gets the y difference negated so that up
            // the screen is positive, which matches the negated dy in paint.
            Actor actor = (Actor) vector.elementAt(0);
            this.flashing = true;
            this.flashTimer2 = 0;
            this.arcAngle = TrigMath.atan2(actor.idX - this.idX, -(actor.idY - this.idY));
            if (vector.size() > 0) {
                for (int i = 0; i < vector.size(); i++) {
                    Actor target;
                    if ((target = (Actor) vector.elementAt(i)) != null) {
                        // energy is read before resetOffset is called, so the number shown is the
                        // value from before that call. It is placed 15 pixels above the target's
                        // hit height.
                        int energy = target.energy;
                        target.resetOffset();
                        Game.world.addFloatingText(stringTable[0] + energy, 0, target.idX, target.idY + target.hitWindow - 15, 1, -2);
                    }
                }
            }
        }
    }

    // Maps 1..5 onto themselves and anything else onto 0.
    private static int normalizeIndex(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    // =====================
    // STRING TABLE
    // =====================

    private static final String[] stringTable = new String[1];

    static {
        decodeStrings(
            "",
            0x4334,
            stringTable,
            0
        );
        int i = 0x281A6C22;
        byte[] frames = new byte[4];
        frames[0] = 0;
        frames[1] = 1;
        frames[2] = 2;
        frames[3] = 2;
        drawFrames = frames;
    }

    /**
     * Each char is XORed with key and with one of seven masks chosen by index modulo 7. The result
     * is then read as entries, each a length char followed by that many chars, interned into
     * strings from start upward.
     */
    private static void decodeStrings(String encrypted, int key, String[] strings, int start) {
        char[] chars = encrypted.toCharArray();

        // STEP 1: XOR stream
        for (int i = 0; i < chars.length; i++) {
            int mask = 0;
            switch (i % 7) {
                case 0: mask = 0x0367; break;
                case 1: mask = 0xEC60; break;
                case 2: mask = 0x19F9; break;
                case 3: mask = 0x72D6; break;
                case 4: mask = 0x60C4; break;
                case 5: mask = 0x0D87; break;
                default: mask = 0x48B1; break;
            }
            chars[i] = (char)(chars[i] ^ key ^ mask);
        }

        // STEP 2: parse length-prefixed strings
        for (int i = 0, id = start; i < chars.length; id++) {
            int len = chars[i++];
            strings[id] = new String(chars, i, len).intern();
            i += len;
        }
    }

    /** The bob of the body, down from its place. */
    public int x;
}
