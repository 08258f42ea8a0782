/*
 * Drives a sprite's frame animation. After the base sprite update, a sprite with nonzero state is
 * advanced and its frame counter incremented on each call, and when the counter reads 10 an effect
 * is spawned 15 units above the sprite's idY.
 */
package dorrara;

public final class FrameAnimator extends SpriteLogic {

    @Override
    public final void updateMonster(Monster monster) {
    }

    @Override
    public final void updateSprite(Sprite sprite) {
        super.updateSprite(sprite);
        // With state 0 there is no advancing and no counting, so the counter holds its value.
        if (sprite.state != 0) {
            SpriteLogic.advance(sprite);
            // Spawn the effect once the tenth frame is reached
            if (sprite.frameCounter == 10) {
                GameCanvas.spawnEffect(0, sprite, sprite.target, sprite.idX, sprite.idY - 15, sprite.direction, sprite.layer, 2);
            }
            // The increment follows the check, so the spawn happens on the call that begins with
            // the counter at 10.
            sprite.frameCounter += 1;
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value, including negatives.
     */
    private static int boundedIndex(int i) {
        switch (i) {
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
}
