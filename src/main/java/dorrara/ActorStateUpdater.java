/*
 * Runs the timed action of a sprite. After the base update, a set acting flag makes actionTimer
 * advance one step per call, which picks pose and poseDelay for that step, spawns an effect at
 * step 3 and clears the action at step 18.
 */
package dorrara;

public final class ActorStateUpdater extends SpriteLogic {
    @Override
    public final void updateMonster(Monster monster) {
    }

    @Override
    public final void updateSprite(Sprite sprite) {
        super.updateSprite(sprite);
        // Steps 0 and 1 give pose 4 with delay 4, steps 2 and 3 pose 4 with delay 5, steps 4 and 5
        // pose 5 with delay 6, and steps 6 to 17 pose 5 with delay 7.
        if (sprite.acting != 0) {
            if (sprite.actionTimer == 18) {
                sprite.acting = 0;
                sprite.actionTimer = 0;
                sprite.poseDelay = 0;
            } else if (sprite.actionTimer < 6 || sprite.actionTimer >= 18) {
                if (sprite.actionTimer == 5 || sprite.actionTimer == 4) {
                    sprite.pose = 5;
                    sprite.poseDelay = 6;
                } else if (sprite.actionTimer == 3 || sprite.actionTimer == 2) {
                    sprite.pose = 4;
                    sprite.poseDelay = 5;
                } else {
                    sprite.pose = 4;
                    sprite.poseDelay = 4;
                }
            } else {
                sprite.pose = 5;
                sprite.poseDelay = 7;
            }

            if (sprite.actionTimer == 3) {
                GameCanvas.spawnEffect(0, sprite, sprite.attackPower, sprite.idX + jumpX[sprite.facing], sprite.idY + jumpY[sprite.facing], sprite.attackRange, sprite.attackAngle);
            }

            // At step 18 the reset runs first and this increment still follows, so actionTimer
            // ends at 1 with acting cleared.
            sprite.actionTimer = (short)(sprite.actionTimer + 1);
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
}
