/*
 * Runs the same tick-driven attack animation on a sprite. At tick 3 it passes the hit to
 * GameCanvas.spawnSkillEffect along with the sprite, its target, its damage and its hitType.
 */
package dorrara;

public final class WalkBehavior extends SpriteLogic {
	@Override
	public final void updateMonster(Monster monster) {
	}

	@Override
	public final void updateSprite(Sprite sprite) {
		super.updateSprite(sprite);
		// Frames follow actionTick: 0–1 give state 4 frame 4, 2–3 give frame 5, 4–5 give state 5
		// frame 6, and 6–7 give frame 7. Tick 8 clears the flag and the tick.
		if (sprite.actionFlag != 0) {
			if (sprite.actionTick == 8) {
				sprite.actionFlag = 0;
				sprite.actionTick = 0;
				sprite.frameIndex = 0;
			} else if (sprite.actionTick != 7 && sprite.actionTick != 6) {
				if (sprite.actionTick != 5 && sprite.actionTick != 4) {
					if (sprite.actionTick != 3 && sprite.actionTick != 2) {
						sprite.animState = 4;
						sprite.frameIndex = 4;
					} else {
						sprite.animState = 4;
						sprite.frameIndex = 5;
					}
				} else {
					sprite.animState = 5;
					sprite.frameIndex = 6;
				}
			} else {
				sprite.animState = 5;
				sprite.frameIndex = 7;
			}

			// The effect starts from the attacker's own position, 15 pixels up, not from the
			// target's.
			if (sprite.actionTick == 3) {
				// Hiệu ứng khi tấn công monster, bao gồm sát thương
				GameCanvas.spawnSkillEffect(0, sprite, sprite.target, sprite.idX,
						sprite.idY - 15, sprite.damage, sprite.hitType, 0);
			}

			++sprite.actionTick;
		}

	}

	private static int switchValueD(int value) {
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
