/*
 * Sprite logic for an attack animation that repeats frames 11 to 13 a number of times taken from
 * SpriteLogic.cycleTable. getStage looks up the table entry for the frame stored by setStage and
 * caches it in speed. updateSprite uses speed as the repeat count and passes it to performAttack.
 */
package dorrara;

public final class ShotSprite extends SpriteLogic {
    /**
     * Stays 1 until getStage is first called; with 1, timer reaches it on the first pass and no
     * frames repeat.
     */
    private byte speed = 1;
    private int state;
    private int frame;
    private int timer;

    public ShotSprite(final int n) {
        this.state = 0;
    }

    @Override
    public final void setStage(final int frame) {
        this.frame = frame;
    }

    @Override
    public final int getStage() {
        this.speed = (byte)SpriteLogic.cycleTable[this.frame];
        return SpriteLogic.cycleTable[this.frame];
    }

    @Override
    public final void updateSprite(final Sprite sprite) {
        super.updateSprite(sprite);
        if (sprite.active != 0) {
            if (sprite.animFrame == 20) {
                // Resetting at frame 20 lets the next run of the animation repeat its frames
                // again.
                this.timer = 0;
            }
            this.performAttack(sprite, true, this.speed, this.state);
            if (sprite.animFrame == 13) {
                if (sprite.target != null && this.state == 0) {
                    this.timer += 1;
                    // Jumping to 10, then the increment below, replays frames 11 to 13; with speed
                    // 3, frame 13 is reached three times before the animation moves on to 14.
                    if (this.timer < this.speed) {
                        sprite.animFrame = 10;
                    }
                }
                if (this.state == 1) {
                    final HomingSprite particle = new HomingSprite(sprite.target.idX, sprite.target.idY - 200, sprite.target);
                    EffectList.overlays.addElement(particle);
                }
            }
            ++sprite.animFrame;
        }
    }

    private static int constantFor(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
