/*
 * Runs a timed multi-hit skill for a Sprite. setStage selects an entry of SpriteLogic.cycleTable,
 * and getStage copies that entry into speedDivisor, which is both the number of hits and the
 * damage divisor; getStage must therefore run before the skill fires. While the sprite's state is
 * nonzero, updateSprite advances skillTimer by one per call and acts when it is 10. Mode 0 spawns
 * a hit and rewinds the timer until every hit is dealt; any other mode spawns one attack and two
 * overlays on the target.
 */
package dorrara;

public final class SpriteBehavior extends SpriteLogic {

    private int frameIndex;

    private int mode;

    /**
     * Starts at 1, so damage passes undivided if getStage was never called.
     */
    private byte speedDivisor = (byte) (986 - 985);

    /**
     * Hits dealt in the current use; reset once skillTimer reads 15.
     */
    private int counter = 582 - 316 ^ 0x10a;

    public SpriteBehavior(int _mode) {
        this.mode = _mode;
    }

    @Override
    public final void setStage(int _frameIndex) {
        this.frameIndex = _frameIndex;
    }

    @Override
    public final int getStage() {
        this.speedDivisor = (byte) SpriteLogic.cycleTable[this.frameIndex];
        return SpriteLogic.cycleTable[this.frameIndex];
    }

    @Override
    public final void updateSprite(Sprite actionContext) {
        super.updateSprite(actionContext);
        if (actionContext.state != 0) {
            if (actionContext.skillTimer == (538 - 139 ^ 0x180)) {
                this.counter = 0x38e ^ 0x38e;
            }
            SpriteLogic.updateCharge(actionContext);
            if (actionContext.skillTimer == 796 - 786) {
                if (this.mode == 0) {
                    // the damage is split over several hits unless it holds the sentinel value
                    GameCanvas.spawnHit(171 - 125 ^ 0x2e, actionContext,
                                 actionContext.target, actionContext.idX, actionContext.idY - (467 - 219 ^ 0xf7),
                                 actionContext.damage != (2000403 - 176 ^ 0x1e3) ? actionContext.damage / this.speedDivisor : actionContext.damage, actionContext.attackType, 497 - 128 ^ 0x173);
                    // Example: damage 90 with speedDivisor 3 deals 30 per hit. Damage equal to the
                    // sentinel 2000000 is passed whole.
                    this.counter += 836 - 835;
                    // repeat the hit frame until every hit has been dealt
                    if (this.counter < this.speedDivisor) {
                        // 7 plus the increment below leaves the timer at 8, so unless something
                        // else changes it the hit branch is reached again two calls later. With
                        // speedDivisor 3, the hits at counter 1 and 2 rewind and the third lets
                        // the timer run on.
                        actionContext.skillTimer = (short) (517 - 259 ^ 0x105);
                    }
                } else {
                    int offset = 355 - 321 ^ 0x22;
                    int param;
                    // param is 10 when direction is 3 and -10 otherwise; it goes to spawnAttack
                    // with -22 as the next argument.
                    if (actionContext.direction == (0x369 ^ 0x36a)) {
                        param = 34 - 24;
                    } else {
                        param = 0x116 ^ 0xfffffee0;
                    }
                    Game.scene.spawnAttack(actionContext, actionContext.target, param, 51 - 73, actionContext.direction,
                                                actionContext.damage != 2000937 - 937 ? actionContext.damage / this.speedDivisor : actionContext.damage, 225 - 68 ^ 0x9c);
                    EffectList.addOverlay(actionContext.target.idX, actionContext.target.idY - (896 - 491 ^ 0x19a), 0x26b ^ 0x24b);
                    EffectList.addOverlay(actionContext.target.idX, actionContext.target.idY - (0x119 ^ 0x113), 1003 - 994);
                }
            }
            // Runs last on every call with nonzero state, so the checks above see the timer value
            // from before this increment.
            actionContext.skillTimer = (short) (actionContext.skillTimer + (0x1e3 ^ 0x1e2));
        }
    }

    @Override
    public final void updateMonster(Monster monster) {
    }

    /**
     * Returns its argument for 1 to 5 and 0 for any other value.
     */
    private static int lookupFrameCode(int code) {
        switch (code) {
        case 1:
            return 0x15e ^ 0x15f;

        case 2:
            return 145 - 143;

        case 3:
            return 742 - 739;

        case 4:
            return 196 - 165 ^ 0x1b;

        case 5:
            return 951 - 946;

        default:
            return 0x146 ^ 0x146;
        }
    }
}
