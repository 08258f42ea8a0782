package dorrara;

/**
 * SpriteLogic variant that adds effects at a creature's jump-offset position. The tick advances
 * animFrame while hitCount is set and adds the sprite's effect when animFrame reaches 9.
 */
public final class EntityRenderer extends SpriteLogic {
    @Override
    public final void updateMonster(Monster monster) {
        GameCanvas.addEffect(4, monster, monster.owner, monster.idX + SpriteLogic.jumpX[monster.kind], monster.idY + SpriteLogic.jumpY[monster.kind], monster.stateIndex, (byte)0);
    }

    @Override
    public final void updateSprite(Sprite sprite) {
        super.updateSprite(sprite);
        if(sprite.actionState != 0) {
            SpriteLogic.updateWalk(sprite);
            if(sprite.actionTick == 9)
                GameCanvas.addEffect(4, sprite, sprite.effectOwner, sprite.idX + SpriteLogic.jumpX[sprite.kind], sprite.idY + SpriteLogic.jumpY[sprite.kind], sprite.effectFrame, sprite.effectKind);
            sprite.actionTick++;
        }
    }

    private static int indexOrZero(int value) {
        switch (value) {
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
