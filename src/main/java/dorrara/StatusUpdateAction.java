/*
 * Extends SpriteLogic's per-sprite update: after the base update, any sprite whose statusTimer is
 * non-zero gets performAttack(sprite, false, 1, 0) and has its statusCounter raised by 1, once per
 * call.
 */
package dorrara;

public final class StatusUpdateAction extends SpriteLogic {
    @Override
    public final void updateSprite(Sprite sprite) {
        // The base update runs first, so the check below sees statusTimer as the base update left
        // it.
        super.updateSprite(sprite);
        if (sprite.statusTimer != 0) {
            performAttack(sprite, false, 1, 0);
            sprite.statusCounter++;
        }
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 otherwise.
     */
    private static int mapCode(int i) {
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
