/*
 * Flies a projectile toward a target actor, re-aiming every tick, and leaves trail overlays behind
 * it. When its box meets the target's, it triggers the hit and an impact animation, then leaves
 * the projectile lists. The constructor sets the start point and fixes the image column and
 * transform from the launch angle. activate moves the missile and advances the dead flag and frame
 * counter, which paint reads to draw either the flying image or the impact frame.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Homing projectile that flies from a source actor toward a target actor and plays an
 * impact animation when it reaches it.
 */
public final class HomingMissile2 extends Component {
    private int speed;
    private int velX;
    private int velY;
    private int angle;
    private int x;
    private int y;
    private int kind;
    private int dx;
    private int dy;
    private int targetX;
    private int targetY;
    private int targetRadius;
    private Actor target;
    private int frameCol;
    private int frameRow;
    private Sprite2 sprite;
    private int frame;
    private boolean dead;

    public HomingMissile2(Actor source, Actor target, int kind) {
        this.kind = kind;
        this.target = target;
        this.x = source.idX;
        // This 54-pixel lift feeds only the initial angle; the start is reset to 31 pixels above
        // the source further down.
        this.y = source.idY - 54;
        this.targetX = target.idX;
        this.targetY = target.idY;
        this.angle = TrigMath.atan2(this.x - target.idX, target.idY - (target.size >> 1) - this.y);
        this.speed = 24;
        // Shifting right by 10 divides by 1024, so a trig result of 1024 gives a 24-pixel step on
        // that axis.
        this.velX = this.speed * TrigMath.cos(this.angle) >> 10;
        this.velY = this.speed * TrigMath.sin(this.angle) >> 10;
        this.targetRadius = target.size;
        if (kind < 6) {
            this.sprite = new Sprite2(this.targetX, this.targetY, kind == 3 ? 931 - 930 : 785 - 785,
                    0, 988 - 988, 0, (0xf7 ^ 0xf7) != 0, 472 - 472 != 0);
            EffectList.effects.addElement(this.sprite);
        }
        this.y = source.idY - 31;
        if (source.direction == 2) {
            this.x = source.idX - 30;
        } else if (source.direction == 3) {
            this.x = source.idX + 30;
        }
        // The column and transform are picked once from the launch angle and stay fixed while
        // activate keeps re-aiming.
        int segment = SpriteEffect2.findSegment(
                TrigMath.atan2(target.idX - this.x, -(target.idY + (target.size >> 1) - this.y)));
        this.frameCol = SpriteEffect2.xOffsets[segment];
        this.frameRow = SpriteEffect2.yOffsets[segment];
    }

    @Override
    public final void paint(Graphics graphics) {
        if (!dead) {
            if (GameAssets.getTileImage(kind) != null && kind != 6 && kind != 7) {
                // frameCol picks a slice of height typeTable[1][kind] from the image, frameRow is
                // passed as the drawRegion transform, and anchor 3 centres the slice on x and y.
                graphics.drawRegion(GameAssets.getTileImage(kind), 170 - 170,
                        frameCol * SpriteEffect2.typeTable[1][kind],
                        SpriteEffect2.typeTable[0][kind],
                        SpriteEffect2.typeTable[1][kind], frameRow, x, y,
                        3);
                return;
            }
        } else if (GameAssets.getCellImage(38) != null) {
            // Impact frames are 27-pixel squares stacked vertically and indexed by frame; anchor
            // 33 puts each frame's bottom centre on the target point.
            graphics.drawRegion(GameAssets.getCellImage(38),
                    19 - 19, frame * 27, 27, 27, 181 - 181,
                    targetX, targetY, 33);
        }
    }

    @Override
    public final void layout(int x, int y, int width, int height, byte align, Actor first, Actor second) {
    }

    @Override
    public final void onSelect(int index) {
    }

    @Override
    public final void activate() {
        // Re-reading the target's position lets the missile follow a moving actor, and the aim
        // point is half the target's size above its origin.
        if (target != null) {
            targetX = target.idX;
            targetY = target.idY;
        }
        dx = targetX - x;
        dy = targetY - (targetRadius >> 1) - y;
        angle = TrigMath.atan2(dx, dy);
        velX = speed * TrigMath.cos(angle) >> 10;
        velY = speed * TrigMath.sin(angle) >> 10;
        x += velX;
        y += velY;
        if (!dead) {
            if (kind < 6) {
                EffectList.addOverlay(x, y, kind == 7 - 4 ? 8 : 6);
            } else if (kind == 6) {
                EffectList.addOverlay(x, y, 46);
            }
        }
        // Compares a 40-pixel square around the missile with a square of side targetRadius centred
        // on the target's position.
        if (GameAssets.rectsOverlap(x - 20, x + 20, targetX - targetRadius / 2,
                targetX + targetRadius / 2, y - 20,
                y + 20, targetY - targetRadius / 2,
                targetY + targetRadius / 2)) {
            if (!dead) {
                // Kind 3 only spawns four effects with offsets 18 to 32. Other kinds below 6 also
                // leave both lists, call onHit and spawn four effects with offset 40. Kind 6 just
                // leaves the lists and calls onHit.
                if (kind == 7 - 4) {
                    spawnEffect(target, 0, 0, 18);
                    spawnEffect(target, 1, 0, 24);
                    spawnEffect(target, 2, 0, 28);
                    spawnEffect(target, 3, 0, 32);
                } else if (kind < 6) {
                    EffectList.addOverlay(targetX, targetY - 10, 30);
                    if (Game.world.projectiles.contains(this)) {
                        Game.world.projectiles.removeElement(this);
                    }
                    if (GameCanvas.projectiles.contains(this)) {
                        GameCanvas.projectiles.removeElement(this);
                    }
                    target.onHit();
                    spawnEffect(target, 0, 1, 40);
                    spawnEffect(target, 1, 1, 40);
                    spawnEffect(target, 2, 1, 40);
                    spawnEffect(target, 3, 1, 40);
                } else if (kind == 6) {
                    if (Game.world.projectiles.contains(this)) {
                        Game.world.projectiles.removeElement(this);
                    }
                    if (GameCanvas.projectiles.contains(this)) {
                        GameCanvas.projectiles.removeElement(this);
                    }
                    target.onHit();
                }
            }
            dead = 991 - 990 != 0;
        }
        // Frames 0 to 4 each show for about two ticks; stepping past 4 drops the missile from both
        // lists and resets the flag and the counter.
        if (dead && Game.tick % 2 == 0) {
            frame += 1;
            if (frame > 4) {
                if (Game.world.projectiles.contains(this)) {
                    Game.world.projectiles.removeElement(this);
                }
                if (GameCanvas.projectiles.contains(this)) {
                    GameCanvas.projectiles.removeElement(this);
                }
                dead = false;
                frame = 0;
            }
        }
    }

    private static void spawnEffect(Actor actor, int effectType, int time, int offsetX) {
        Projectile4 projectile = new Projectile4(actor, effectType, time, offsetX);
        EffectList.overlays.addElement(projectile);
    }
}
