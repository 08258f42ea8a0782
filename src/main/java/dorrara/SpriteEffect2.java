/*
 * Animates one effect image that moves in straight steps from a start point toward a target actor
 * and then sets off its impact visuals. layout must run first: it builds the xs/ys path and picks
 * a direction segment, which gives the frame row and transform that paint uses. Each activate call
 * moves one step. Once the step reaches the path length, activate adds floating text, status
 * reactions and overlays through Game.world and the static EffectList lists, then sets enabled.
 * paint draws the image region for the current step, centred on that point.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteEffect2 extends Component {

    private int xs[]; // X position for each step
    private int ys[]; // Y position for each step
    private Actor target;
    /**
     * Indexed by the direction segment (0 to 15) and passed to drawRegion as the transform
     * argument, so each value is one of the eight MIDP sprite transform codes 0 to 7.
     */
    public static final int[] yOffsets = new int[]{0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
    /**
     * Also indexed by the direction segment; paint multiplies the value by the frame height to
     * choose source row 0, 1 or 2.
     */
    public static final byte[] xOffsets = new byte[]{0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
    /**
     * Row 0 holds each type's frame width and row 1 its frame height, both indexed by type, so
     * type must stay below 20.
     */
    public static final byte[][] typeTable = new byte[][]{{16, 24, 36, 24, 24, 36, 17, 28, 28, 73, 32, 14, 21, 56, 56, 42, 46, 24, 29, 32},
        {16, 24, 36, 24, 24, 36, 17, 28, 28, 73, 32, 13, 16, 54, 54, 41, 50, 24, 28, 32}};
    /**
     * On arrival this picks the sound-name text and, for targets with stateFlag 1, the status
     * reaction; the value 1 skips every type overlay and the kind sprite.
     */
    private byte sfxIndex;
    /**
     * Shown after the decoded prefix as floating text on arrival; 0 and 2000000 show no text.
     */
    private int effectId;
    private int type;
    public byte kind = -1; // sprite kind spawned on arrival, -1 for none
    /**
     * Bounds of 17 touching ranges used by findSegment; the last range, 345 to 370, wraps back to
     * segment 0.
     */
    private static int[] thresholds = new int[]{0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
    /**
     * Frame row used only by types 16 and 18; only type 18 advances it, cycling from 0 to 3.
     */
    private byte frame;
    private int frameX;
    private int frameY;
    /**
     * Index into xs/ys for the current position; reaching xs.length means the effect has arrived.
     */
    private int step;
    private int angleIndex;
    private static final String[] strings = new String[1];

    static {
        // Runs once at class load and writes decoded entries from slot 0 onward, before activate
        // reads strings[0].
        String encoded = "";
        decodeStrings(encoded, 45250, strings, 0);
        int t = 1;
        int x = 0x42874026;
    }

    public SpriteEffect2(int type) {
        this.type = type;
    }

    @Override
    public final void paint(Graphics g) {
        // A missing image skips drawing. Anchor 3 is HCENTER | VCENTER, so the region is centred
        // on the step point.
        Image im = GameAssets.getTileImage(type);
        if (im != null) {
            // Types 16 and 18 pick the row from frame and draw with no transform; every other type
            // takes both row and transform from the direction segment.
            if (type == 18 || type == 16) {
                g.drawRegion(im, 0, frame * typeTable[1][type], typeTable[0][type], typeTable[1][type], 0, xs[step], ys[step], 3);
            } else {
                g.drawRegion(im, 0, frameX * typeTable[1][type], typeTable[0][type], typeTable[1][type], frameY, xs[step], ys[step], 3);
            } // end if
        } // end if

    } // end paint()

    @Override
    public final void layout(int angle, int x, int y, int effectId, byte sfxIndex, Actor source, Actor target) {
        this.sfxIndex = sfxIndex;
        this.target = target;
        this.effectId = effectId;
        // The aim point is the target's idX, with idY shifted by hitWindow. Angle 7 moves it 10
        // pixels right; angle 8 moves it 10 pixels left and 10 pixels up.
        int dx = target.idX - x;
        int dy = target.idY + target.hitWindow - y;
        if (angle == 7) {
            dx = target.idX + 10 - x;
            dy = target.idY + target.hitWindow - y;
        } else if (angle == 8) {
            dx = target.idX - 10 - x;
            dy = target.idY - 10 + target.hitWindow - y;
        } // end if

        int count;
        // One step per 20 units of Manhattan distance, with at least 2 steps. Example: dx 60 and
        // dy -40 give 100 / 20 = 5 steps.
        if ((count = (TrigMath.abs(dx) + TrigMath.abs(dy)) / 20) < 2) {
            count = 2;
        } // end if

        xs = new int[count];
        ys = new int[count];
        // Multiplying before dividing keeps integer precision. With x 10, dx 60 and 5 steps, xs[1]
        // is 22 and xs[4] is 58, so the last point stops one step short of the aim point.
        for (int i = 1; i < count; i++) {
            xs[i] = x + i * dx / count;
            ys[i] = y + i * dy / count;
        } // end for

        // dy is negated before the angle lookup; the segment found here fixes frameX and frameY
        // for every later paint.
        angleIndex = findSegment(TrigMath.atan2(dx, -dy));
        frameX = xOffsets[angleIndex];
        frameY = yOffsets[angleIndex];
    } // end layout()

    /**
     * Returns the first i whose closed range thresholds[i] to thresholds[i + 1] contains value, so
     * a shared bound such as 15 falls into the lower segment, 0. Example: 100 lies in 75 to 105
     * and gives 4. A value of 360 lies in 345 to 370, where i is 16, and maps to 0. Values below 0
     * or above 370 also give 0.
     */
    public static int findSegment(int value) {
        for (int i = 0; i < thresholds.length - 1; i++) {
            if (value >= thresholds[i] && value <= thresholds[i + 1]) {
                return i >= 16 ? 0 : i;
            } // end if
        } // end for

        return 0;
    } // end findSegment()

    @Override
    public final void onSelect(int n) {
    } // end onSelect()

    @Override
    public final void activate() {
        // Only type 18 animates its frame while moving.
        if (type == 18) {
            frame = (byte) ((frame + 1) % 4);
        } // end if

        step += 1;
        // The clamp holds step at xs.length, so the arrival block below runs on this call and
        // again on any later call.
        if (step >= xs.length) {
            step = xs.length;
        } // end if
        // the effect has reached its target
        if (step == xs.length) {
            if (effectId != 0 && effectId != 2000000) {
                Game.world.addFloatingText(strings[0] + effectId, 0, target.idX, target.idY + target.hitWindow - 15, 1, -2);
            } // end if
            // The sound name is shown only for a nonzero sfxIndex that lies inside soundNames.
            if (sfxIndex != 0 && sfxIndex < SoundEffect.soundNames.length) {
                Game.world.addFloatingText(SoundEffect.soundNames[sfxIndex], 0, target.idX, target.idY + target.hitWindow - 15, 2, -2);
            } // end if

            target.phaseTicks = 2;

            // A stateFlag of 1 leads to a Monster cast, so such a target must be a Monster.
            // sfxIndex 0 resets its speed and sfxIndex 2 applies a status hit, each with its own
            // overlay.
            if (target.stateFlag == 1) {
                if (sfxIndex == 0) {
                    ((Monster) target).resetSpeed();
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 11);
                } else if (sfxIndex == 2) {
                    ((Monster) target).applyStatusHit();
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 12);
                } // end if
            } // end if

            // sfxIndex 1 skips the type overlays and the kind sprite, but the text and status
            // handling above still run.
            if (sfxIndex != 1) {
                if (type == 1) {
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 9);
                } // end if
                if (type == 2) {
                    // Type 2 adds four overlays of the same kind: one to the left, one to the
                    // right, and two at the centre.
                    EffectList.addOverlay(target.idX - 10, target.idY + target.hitWindow, 16);
                    EffectList.addOverlay(target.idX + 10, target.idY + target.hitWindow, 16);
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 16);
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 16);
                } // end if
                if (type == 5) {
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 30);
                } // end if
                if (type == 7) {
                    // Unlike the other spawns, this particle goes into both overlays and effects,
                    // and it receives frameY from the direction segment.
                    AnimatedSprite10 particle = new AnimatedSprite10(target.idX, target.idY + target.hitWindow, frameY);
                    EffectList.overlays.addElement(particle);
                    EffectList.effects.addElement(particle);
                } // end if
                if (type == 8) {
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 11);
                } // end if
                if (type == 13) {
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 50);
                } // end if
                if (type == 18) {
                    EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 50);
                } // end if
                if (kind != -1) {
                    // Spawned at the target's vertical middle (idY minus half of bodyHeight); kind
                    // 30 gets delay 0 and every other kind gets delay 1.
                    AnimatedSprite10 aSprite = new AnimatedSprite10(target.idX, target.idY - target.bodyHeight / 2, kind);

                    aSprite.delay = (byte) ((kind == 30) ? 0 : 1);
                    EffectList.overlays.addElement(aSprite);
                }
            } // end if
            // Set only after every arrival spawn above has been added.
            enabled = true;
        }
    } // end activate()

    /**
     * XORs each char with key and with a mask that cycles every 7 positions. The decoded chars are
     * then split into entries written from out[index] upward, so out must have room for all of
     * them.
     */
    private static void decodeStrings(String encoded, int key, String[] out, int index) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 56692;
                    break;
                case 1:
                    mask = 46189;
                    break;
                case 2:
                    mask = 32525;
                    break;
                case 3:
                    mask = 53982;
                    break;
                case 4:
                    mask = 54132;
                    break;
                case 5:
                    mask = 25560;
                    break;
                default:
                    mask = 37057;
                    break;
            }
            chars[j] ^= key ^ mask;
        }

        // each entry is a length char followed by that many chars
        int j = 0;
        while (j < chars.length) {
            char len = chars[j];
            j++;
            // Throws if a length prefix runs past the end of the decoded chars; intern makes equal
            // strings share one instance.
            out[index] = new String(chars, j, len).intern();
            j += len;
            index++;
        }

    }

    /**
     * Returns codes 1 to 5 unchanged and turns any other value, including 0 and negatives, into 0.
     */
    private static int mapCode(int value) {
        switch (value) {
            case 1:
                value = 1;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 3;
                break;
            case 4:
                value = 4;
                break;
            case 5:
                value = 5;
                break;
            default:
                value = 0;
        }

        return value;
    }

    /** The segment of the circle an angle falls in (findSegment). */
    public static int directionIndex(int angle) {
        return findSegment(angle);
    }
}
