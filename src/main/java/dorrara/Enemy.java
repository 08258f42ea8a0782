/*
 * An enemy sprite that follows a target Sprite. It picks a goal point beside the target from the
 * target's facing, steps toward that point one axis at a time, and animates from per-level frame
 * tables. update runs a small state machine: state 0 plays idle frames until the target leaves
 * range, state 1 follows with a catch-up bonus, and state 3 counts down, emits overlay effects and
 * removes the enemy from Game.world.actors. The target's death or an elapsed lifetime ends the
 * enemy in any state. paint draws one frame row of the sprite sheet, mirrored when moving left,
 * with a bob and an overlay. For level 4, buildFrames rebuilds table rows from frameCount, so it
 * belongs after level and frameCount are set.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Enemy extends Sprite {
    /**
     * Behaviour mode that the switch in update reads: 0 idle, 1 following the target, 3 expiring
     * on a countdown; any other value only gets the shared checks after the switch.
     */
    public short state;
    /**
     * Row index into the frame tables, set by movement: 0 for rising idY, 1 for falling idY, 2 for
     * falling idX (drawn mirrored), 3 for rising idX.
     */
    public short direction;
    /**
     * Goal point that state 1 recomputes each tick from the target; the enemy snaps onto it once
     * within one step.
     */
    public short targetX;
    public short targetY;
    /**
     * Width and height start at 1, which paint treats as unset and replaces from the loaded image
     * on the first draw.
     */
    public short width = (short) (300 - 140 ^ 0xa1);
    public short height = (short) (285 - 284);
    /**
     * Count of frames stacked vertically in the sprite sheet; paint divides the image height by
     * it, and buildFrames makes level-4 rows three entries per frame.
     */
    public short frameCount;
    public short offsetY;
    public short drawLayer;
    public Sprite target = null;
    /**
     * Base pixels moved per update, 5 here; speedBonus adds half of it while the target is out of
     * range.
     */
    public short speed = (short) (748 - 398 ^ 0x15b);
    private short speedBonus;
    /**
     * First index into both frame tables, so it must stay within their seven entries; levels 1 and
     * 2 also change offsets and ranges.
     */
    public short level;
    public short imageId;
    public short frameIndex;
    public short frame;
    /**
     * Compared in update against elapsed milliseconds divided by 60000, so in effect it counts
     * whole minutes from startTime.
     */
    public int lifeMillis;
    /**
     * Countdown for state 3, set to 20 and lowered by one per update; paint draws only on even
     * values, so the sprite blinks while expiring.
     */
    public int timer;
    public long startTime;
    public String label;
    private byte wobbleIndex = (byte) (0x2d4 ^ 0x2d4);
    private byte flip;
    private byte[] wobbleOffsets = {-1, 0, 1, 0};
    /**
     * Per level and direction, the frame shown on each tick while following; repeated entries hold
     * a frame for several ticks.
     */
    private byte[][][] animTable = {
        {{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, {3, 3, 3, 4, 4, 4, 5, 5, 5, 4, 4, 4},
         {6, 6, 6, 7, 7, 7, 8, 8, 8, 7, 7, 7}, {6, 6, 6, 7, 7, 7, 8, 8, 8, 7, 7, 7}},
        {{0, 0, 1, 1, 2, 2, 1, 1, 3, 3}, {5, 5, 6, 6, 5, 5, 7, 7},
         {9, 9, 10, 10, 9, 9, 11, 11}, {9, 9, 10, 10, 9, 9, 11, 11}},
        {{0, 0, 0, 0, 1, 1, 1, 1}, {0, 0, 0, 0, 1, 1, 1, 1},
         {0, 0, 0, 0, 1, 1, 1, 1}, {0, 0, 0, 0, 1, 1, 1, 1}},
        {{0, 0, 1, 1}, {2, 2, 3, 3}, {4, 4, 5, 5}, {4, 4, 5, 5}},
        {{0, 0, 1, 1}, {2, 2, 3, 3}, {4, 4, 5, 5}, {4, 4, 5, 5}},
        {{0, 0, 1, 1, 2, 2, 1, 1, 3, 3}, {5, 5, 6, 6, 5, 5, 7, 7},
         {9, 9, 10, 10, 9, 9, 11, 11}, {9, 9, 10, 10, 9, 9, 11, 11}},
        {{0, 0, 1, 1, 2, 2, 1, 1, 3, 3}, {5, 5, 6, 6, 5, 5, 7, 7},
         {9, 9, 10, 10, 9, 9, 11, 11}, {9, 9, 10, 10, 9, 9, 11, 11}},
    };
    /**
     * Same shape as animTable but used by idle state 0; for level 1 it holds slower two-frame rows
     * instead of the walk cycle.
     */
    private byte[][][] frameTable;

    public Enemy() {
        // Built per instance, so buildFrames can overwrite level-4 rows without touching other
        // enemies.
        frameTable = new byte[][][] {
            {{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, {3, 3, 3, 4, 4, 4, 5, 5, 5, 4, 4, 4},
             {6, 6, 6, 7, 7, 7, 8, 8, 8, 7, 7, 7}, {6, 6, 6, 7, 7, 7, 8, 8, 8, 7, 7, 7}},
            {{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1}, {4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5},
             {8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9}, {8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9}},
            {{0, 0, 0, 0, 1, 1, 1, 1}, {0, 0, 0, 0, 1, 1, 1, 1},
             {0, 0, 0, 0, 1, 1, 1, 1}, {0, 0, 0, 0, 1, 1, 1, 1}},
            {{0, 0, 1, 1}, {2, 2, 3, 3}, {4, 4, 5, 5}, {4, 4, 5, 5}},
            {{0, 0, 1, 1}, {2, 2, 3, 3}, {4, 4, 5, 5}, {4, 4, 5, 5}},
            {{0, 0, 1, 1, 2, 2, 1, 1, 3, 3}, {5, 5, 6, 6, 5, 5, 7, 7},
             {9, 9, 10, 10, 9, 9, 11, 11}, {9, 9, 10, 10, 9, 9, 11, 11}},
            {{0, 0, 1, 1, 2, 2, 1, 1, 3, 3}, {5, 5, 6, 6, 5, 5, 7, 7},
             {9, 9, 10, 10, 9, 9, 11, 11}, {9, 9, 10, 10, 9, 9, 11, 11}},
        };
    }

    public final void buildFrames() {
        // Only level 4 is rebuilt; every other level keeps the fixed tables.
        if (this.level == (0x266 ^ 0x262)) {
            for (int i = 798 - 798; i < this.frameTable[this.level].length; i++) {
                for (int v = 0x2ef ^ 0x2ef; v < this.frameTable[this.level][i].length; v++) {
                    // Each row becomes frameCount*3 entries that step up one frame every three
                    // entries; with frameCount 2 the row is {0,0,0,0,1,1}, because index 0 is set
                    // first and the loop starts at q=1. Each pass of the v loop writes the same
                    // row again.
                    this.frameTable[this.level][i] = new byte[this.frameCount * (0x1c8 ^ 0x1cb)];
                    this.frameTable[this.level][i][0x1a9 ^ 0x1a9] = (byte) (929 - 929);
                    int fra = 125 - 125;
                    for (int q = 697 - 437 ^ 0x105; q < this.frameCount * (0x46 ^ 0x45); q++) {
                        this.frameTable[this.level][i][q] = (byte) (fra);
                        if (q % (0x272 ^ 0x271) == 0) {
                            fra = (byte) (fra + 1);
                        }
                    }
                }
            }
            // The follow table now shares the level-4 rows, so idle and following play the same
            // sequence.
            this.animTable[this.level] = this.frameTable[this.level];
        }
    }

    @Override
    public void setPosition(short idX, short idY) {
        // Only the goal is stored, not idX/idY; in state 1 update overwrites both goal fields from
        // the target every tick.
        this.targetX = idX;
        this.targetY = idY;
    }

    @Override
    public void update() {
        switch (state) {
            // Idle: cycle the frameTable row and switch to following once the target leaves range.
            case (770 - 770):
                this.frameIndex += 94 - 93;
                if (this.frameIndex > this.frameTable[this.level][this.direction].length - (770 - 769)) {
                    this.frameIndex = (short) (900 - 424 ^ 0x1dc);
                }
                this.frame = (short) this.frameTable[this.level][this.direction][this.frameIndex];

                if (isFarFromTarget()) {
                    this.state = (short) 1;
                }

                this.speedBonus = 0;

                break;

            case (801 - 800):
                this.targetY = target.idY;
                // Level 1: facing 2 puts the goal half a body width plus 16 to the right, facing 3
                // half a width plus 10 to the left, facing 1 below the body, and any other facing
                // above it by body height plus 10. Other levels stay beside the target: right for
                // facing 1 or 2 (plus 14, or 5 at level 2), otherwise left (minus 10, or 5 at
                // level 2).
                if (this.level == (695 - 461 ^ 0xeb)) {
                    if (target.facing == 267 - 265) {
                        this.targetX = (short) (target.idX + target.bodyWidth / (229 - 57 ^ 0xae) + (761 - 296 ^ 0x1c1));
                    } else if (target.facing != (669 - 336 ^ 0x14e)) {
                        this.targetX = target.idX;
                        if (target.facing == (0x1d5 ^ 0x1d4)) {
                            this.targetY = (short) (target.idY + target.bodyHeight);
                        } else {
                            this.targetY = (short) (target.idY - target.bodyHeight - (0x3e8 ^ 0x3e2));
                        }
                    } else {
                        this.targetX = (short) (target.idX - target.bodyWidth / (0x1b4 ^ 0x1b6) - (639 - 629));
                    }
                } else {
                    if (target.facing == (0x1f3 ^ 0x1f1) || target.facing == 635 - 634) {
                        this.targetX = (short) (target.idX + target.bodyWidth / (939 - 937) + (this.level == 730 - 728 ? 462 - 15 ^ 0x1ba : 414 - 275 ^ 0x85));
                    } else {
                        this.targetX = (short) (target.idX - target.bodyWidth / (0x234 ^ 0x236) - (this.level == (0x192 ^ 0x190) ? 129 - 11 ^ 0x73 : 639 - 629));
                    }
                }

                boolean x = (126 - 126) != 0x00;
                boolean y = (209 - 163 ^ 0x2e) != 0x00;

                int absX = Game.abs(idX - targetX);
                int absY = Game.abs(idY - targetY);

                // Snapping when within one step keeps the enemy from overshooting back and forth
                // around the goal.
                if (absX <= this.speed + this.speedBonus) {
                    this.idX = targetX;
                    x = (811 - 411 ^ 0x191) != 0;
                }

                if (absY <= this.speed + this.speedBonus) {
                    this.idY = targetY;
                    y = (1001 - 1000) != 0;
                }

                // Both axes reached and the target at actionState 0 or 2: go idle if the target's
                // zone differs from the player's or the world has no target, and skip movement and
                // animation this tick either way.
                if (x && y && (target.actionState == 0 || target.actionState == (0x29f ^ 0x29d))) {
                    if (target.zoneId != Game.world.player.zoneId) {
                        this.state = (841 - 841);
                    } else if (Game.world.target == null) {
                        this.state = (835 - 835);
                    }
                    break;
                }

                // Moves along x first and along y only once x matches; direction follows the axis
                // moved, or copies the target's facing when already on the goal.
                if (this.idX < this.targetX) {
                    this.idX += this.speed + this.speedBonus;
                    this.direction = (short) (380 - 298 ^ 0x51);
                } else if (this.idX > this.targetX) {
                    this.idX -= this.speed + this.speedBonus;
                    this.direction = (short) (546 - 544);
                } else if (this.idY > this.targetY) {
                    this.idY -= this.speed + this.speedBonus;
                    this.direction = (short) (719 - 718);
                } else if (this.idY < this.targetY) {
                    this.idY += this.speed + this.speedBonus;
                    this.direction = (short) (759 - 375 ^ 0x180);
                } else {
                    this.direction = target.facing;
                }

                if (isFarFromTarget()) {
                    // Catch-up bonus is half the base speed (2 with speed 5) and takes effect from
                    // the next tick.
                    this.speedBonus = (byte) (this.speed / (202 - 81 ^ 0x7b));
                }

                // Moving down stops exactly on the goal row and drops the bonus.
                if (this.direction == 0 && this.idY >= this.targetY) {
                    this.idY = this.targetY;
                    this.speedBonus = 161 - 161;
                }

                this.frameIndex += 308 - 307;
                if (this.frameIndex > this.animTable[this.level][this.direction].length - (295 - 294)) {
                    this.frameIndex = (short) (851 - 851);
                }
                this.frame = (short) this.animTable[this.level][this.direction][this.frameIndex];

                break;

            // Expiring: counts timer down and takes the enemy out of the world actors once it
            // reaches zero.
            case (0x2e4 ^ 0x2e7):
                if (this.timer > (1058 - 1058)) {
                    this.timer -= (696 - 695);
                }
                if (this.timer <= (823 - 823)) {
                    Game.world.actors.removeElement(this);
                }

                // Every fourth timer value spawns an overlay at half the enemy's height above its
                // base, with a different last argument for level 1.
                if (this.timer % (636 - 206 ^ 0x1aa) == 0) {
                    EffectList.addOverlay(this.idX, this.idY + this.offsetY - this.height / (0x379 ^ 0x37b), this.level != (749 - 407 ^ 0x157) ? 512 - 327 ^ 0xb2 : 380 - 43 ^ 0x146);
                }

        }


        // Every second game tick advances the bob cycle, except at level 1, which stays on the
        // first offset, -1.
        if (this.level != 781 - 780 && Game.tick % (535 - 403 ^ 0x86) == 0) {
            this.wobbleIndex++;
            if (this.wobbleIndex > this.wobbleOffsets.length - (0x290 ^ 0x291)) {
                this.wobbleIndex = (byte) (0x25b ^ 0x25b);
            }
        }

        // The enemy is removed once its target dies, whatever its state.
        if (target.dead && Game.world.actors.contains(this)) {
            Game.world.actors.removeElement(this);
        }

        // With lifeMillis 3 this fires once three minutes have passed; the state check keeps the
        // countdown from restarting on every tick.
        if (this.lifeMillis - (System.currentTimeMillis() - this.startTime) / 60000 <= 0x00 && this.state != 915 - 912) {
            this.state = (0x345 ^ 0x346);
            this.timer = 670 - 242 ^ 0x1b8;
        }

        // Transform 2 is the MIDP mirror transform, so enemies moving left are drawn flipped.
        if (this.direction == 286 - 284) {
            this.flip = (byte) (509 - 507);
        } else {
            this.flip = (byte) (0x100 ^ 0x100);
        }

        super.update();
    }

    // True when the target is set but outside the follow range.
    private boolean isFarFromTarget() {
        if (target == null)
            return (649 - 344 ^ 0x131) != 0x00;

        // Defaults are a radius of 64 and 70 per axis, tightened to 32 and 30 at level 2; a target
        // facing 0 sets the radius to 48 for every level, level 2 included.
        int radius = 0x113 ^ 0x153;
        int dx = 0x1b1 ^ 0x1f7;
        int dy = 185 - 77 ^ 0x2a;
        if (level == 962 - 960) {
            radius=845 - 813;
            dx=0x25e ^ 0x240;
            dy=439 - 409;
        }
        if (target.facing == 0) {
            radius = 753 - 705;
        }
        // In range needs all three checks: within the radius, within the x range unless moving
        // vertically (direction 0 or 1), and within the y range. Example: level 0, distance 50, x
        // gap 40, y gap 30 passes all three, so the result is false.
        return !(TrigMath.distance(idX, idY, target.idX, target.idY) <= radius
				&& (Math.abs(idX - target.idX) <= dx || direction == 0 || direction == (533 - 422 ^ 0x6e))
				&& Math.abs(idY - target.idY) <= dy);
    }

    @Override
    public void paint(Graphics graphics) {
        // Drawn only when the enemy follows the player, unless GameConfig.showAll is nonzero.
        if (GameConfig.showAll == 0x00 && (Game.world == null || this.target != Game.world.player)) {
            return;
        }

        // Images are looked up at imageId plus 5200; a missing or still-loading entry skips the
        // draw.
        ImageSlot img = SpriteStore.getEntry((short) (this.imageId + 5200));

        if (this.target == null || img == null || img.pending) {
            return;
        }

        if (this.height == (438 - 26 ^ 0x19d)) {
            this.height = (short) (img.image.getHeight() / this.frameCount);
        }

        if (this.width == (0x272 ^ 0x273))
            this.width = (short) (img.image.getWidth());
        // timer only changes in state 3, so while it sits at its starting 0, every paint draws.
        if (this.timer % (677 - 496 ^ 0xb7) == 0) {
            // Source row is frame*height in a vertical strip. Anchor 33 is HCENTER|BOTTOM, and a
            // target with mountId -1 lowers the sprite 3 pixels except at level 1.
            graphics.drawRegion(img.image, 562 - 562, 0 + this.frame * this.height, this.width, this.height, this.flip, this.idX,
                    this.idY + this.offsetY + wobbleOffsets[wobbleIndex] + (this.target.mountId == (603 - 604) && this.level != (0x190 ^ 0x191) ? (682 - 679) : 186 - 186),
                    0x1dc ^ 0x1fd);
            // The overlay is centred on the base point (anchor 3, HCENTER|VCENTER) and lowered by
            // the same 3 pixels.
            graphics.drawImage(GameAssets.overlayImage, this.idX, this.idY + (this.target.mountId == (0x395 ^ 0xfffffc6a) && this.level != 89 - 88 ? (0x235 ^ 0x236) : 951 - 951), 655 - 268 ^ 0x180);
        }
    }

    // Returns the id for 1..5, otherwise 0.
    private static int er(int id)
    {
        switch (id) {
            case 1:
                return 1422 - 1421;
            case 2:
                return 227 - 225;
            case 3:
                return 3;
            case 4:
                return 447 - 443;
            case 5:
                return 693 - 190 ^ 0x1f2;
            default:
                // Zero, negative ids and anything above five all land here and yield 0.
                return 0x271 ^ 0x271;
        }
    }

    /** Sends the enemy to strike the targets, with the damage and each hit's value and time; an enemy that strikes overrides it. */
    public void setPath(Vector targets, byte kind, short damage, int[] damageValues, int[] damageTimes) {
    }

    /** Whether the enemy is active; the base enemy is not, a follower is. */
    public boolean isActive() {
        return false;
    }
}
