/*
 * Sprite logic that spawns type-3 effects on the tile one step ahead of a monster or sprite,
 * offset by jumpX and jumpY for its direction.
 */
package dorrara;

public final class SpriteRenderer extends SpriteLogic {

	@Override
	public final void updateMonster(final Monster monster) {
		GameCanvas.spawnEffect(3, monster,
				monster.owner, monster.idX + SpriteLogic.jumpX[monster.direction],
				monster.idY + SpriteLogic.jumpY[monster.direction], monster.stateIndex, (byte) 0);
	}

	@Override
	public final void updateSprite(final Sprite sprite) {
		super.updateSprite(sprite);
		// While effectMode is nonzero, the sprite idles and effectTick rises by one on each
		// update; the effect spawns only on the update where the tick equals 3.
		if (sprite.effectMode != 0) {
			SpriteLogic.updateIdle(sprite);
			if (sprite.effectTick == 3) {
				GameCanvas.spawnEffect(3, sprite,
						sprite.effectOwner,
						sprite.idX + SpriteLogic.jumpX[sprite.direction],
						sprite.idY + SpriteLogic.jumpY[sprite.direction],
						sprite.effectFrame,
						sprite.effectKind);
			}
			sprite.effectTick += 1;
		}
	}

	private static int selectValue(int i) {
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
