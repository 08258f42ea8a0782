/*
 * Drives a sprite's attack animation: while walkPhase is nonzero, each updateSprite call advances
 * walkTimer by one and picks the state and animation frame from its value, firing the hit effect
 * at one fixed tick.
 */
package dorrara;

public final class AttackLogic extends SpriteLogic {

	@Override
	public final void updateMonster(Monster monster) {
	}

	@Override
	public final void updateSprite(Sprite sprite) {
		super.updateSprite(sprite);
		// A zero walkPhase means no attack is running, so only the base sprite update applies.
		if (sprite.walkPhase != 0) {
			// Tick 16 ends the sequence; the increment at the end of this block still runs, so
			// walkTimer is left at 1 with walkPhase cleared.
			if (sprite.walkTimer == 16) {
				sprite.walkPhase = 0;
				sprite.walkTimer = 0;
				sprite.animIndex = (short) 0;
			} else {
				if (sprite.walkTimer >= 14 && sprite.walkTimer < 16) {
					sprite.state = (byte) 5;
					sprite.animIndex = (short) 7;
				} else {
					if (sprite.walkTimer == 13
							|| sprite.walkTimer == 12) {
						sprite.state = (byte) 5;
						sprite.animIndex = (short) 6;
					} else {
						if (sprite.walkTimer == 11 || sprite.walkTimer == 10) {
							sprite.state = (byte) 4;
							sprite.animIndex = (short) 5;
						} else {
							// every second tick leaves an overlay in front of the sprite
							if (sprite.walkTimer % 2 == 0) {
								EffectList.addOverlay(sprite.idX + SpriteLogic.speedX[sprite.direction],
										sprite.idY + SpriteLogic.speedY[sprite.direction], 3);
							}
							sprite.state = (byte) 4;
							sprite.animIndex = (short) 4;
						}
					}
				}
			}
			// Tick 9 falls in the first stage (frame 4) and is odd, so it leaves no overlay; the
			// hit lands on the tile one step ahead, using speedX/speedY of the facing direction as
			// offsets.
			if (sprite.walkTimer == 9) {
				GameCanvas.spawnEffect(1, sprite, sprite.ownerId,
						sprite.idX + SpriteLogic.speedX[sprite.direction],
						sprite.idY + SpriteLogic.speedY[sprite.direction], sprite.hitPower, sprite.hitDamage);
			}
			sprite.walkTimer += 1;
		}

	}

	private static int dirStep(int value) {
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
