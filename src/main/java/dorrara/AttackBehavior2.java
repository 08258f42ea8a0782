/*
 * Plays an attack animation on a sprite and lands its hit. Each updateSprite call made while
 * actionFlag is set picks animState and frameIndex from actionTick and then advances the tick. At
 * tick 8 the flag, tick and frame are reset. On tick 3, a target of kind 1 gets an effect and a
 * reaction chosen by hitType, every target gets hitTimer 2, and floating text shows the damage and
 * the hit type's name. updateMonster does nothing.
 */
package dorrara;

public final class AttackBehavior2 extends SpriteLogic {

	private static final String[] strings = new String[1];

	static {
		decodeStrings("", 60596, strings, 0);
		int i = 22365 << 16 | 13873;
	}

	@Override
	public final void updateMonster(Monster monster) {
	}

	@Override
	public final void updateSprite(Sprite sprite) {
		super.updateSprite(sprite);
		if (sprite.actionFlag != 0) {
			// Tick 8 ends the attack. The increment at the end still runs after this reset, so
			// actionTick is left at 1 rather than 0.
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
			//Nếu nhân vật đánh
			if (sprite.actionTick == 3 && sprite.target != null) {
				// The casts below rely on kind 1 targets being Monsters. hitType 0 plays effect 11
				// and resets speed, hitType 2 plays effect 12 and applies the skill hit, and any
				// other type skips both.
				if (sprite.target.kind == 1) {
					//Nếu đòn đánh thường
					if (sprite.hitType == 0) {
						EffectList.addEffect(sprite.target.idX,
								sprite.target.idY - 10, 11);
						((Monster) sprite.target).resetSpeed();
					} else if (sprite.hitType == 2) {
						EffectList.addEffect(sprite.target.idX,
								sprite.target.idY - 10, 12);
						((Monster) sprite.target).applySkillHit();
					}
				}

				sprite.target.hitTimer = 2;
				// The damage text and effect 15 appear for any damage other than 0 and 2000000.
				if (sprite.damage != 0 && sprite.damage != 2000000) {
					Game.scene.showFloatingText(strings[0] + sprite.damage,
							0, sprite.target.idX,
							sprite.target.idY - 15, -1, -2);

					EffectList.addEffect(sprite.target.idX,
							sprite.target.idY - 20, 15);
				}
				//Hiện chữ theo loại đòn đánh
				if (sprite.hitType != 0 && sprite.hitType < SoundEffect.soundNames.length) {
					Game.scene.showFloatingText(SoundEffect.soundNames[sprite.hitType], 0,
							sprite.target.idX,
							sprite.target.idY - 15, 2, -2);
				}
			}

			++sprite.actionTick;
		}

	}

	private static int switchValueE(int value) {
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

	// Giải mã bảng chuỗi: mỗi chuỗi gồm độ dài rồi đến các ký tự
	private static void decodeStrings(String data, int key, String[] out,
			int offset) {
		// Each char is XORed with key ^ a mask chosen by its position mod 7. The result is then
		// split into length-prefixed entries, which are stored from offset onward.
		char[] chars = data.toCharArray();

		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 0xba63;
				break;
			case 1:
				mask = 0x9cf1;
				break;
			case 2:
				mask = 0x8b8c;
				break;
			case 3:
				mask = 0x7ecd;
				break;
			case 4:
				mask = 0x8ea8;
				break;
			case 5:
				mask = 0x5e5e;
				break;
			default:
				mask = 0x331b;
			}

			chars[i] ^= key ^ mask;
		}

		int pos = 0;

		for (int index = offset; pos < chars.length; ++index) {
			int length = chars[pos++];
			out[index] = (new String(chars, pos, length)).intern();
			pos += length;
		}
	}

}
