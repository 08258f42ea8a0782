/*
 * Provides the base for sprite behaviours and the shared timing of action animations. The instance
 * hooks do nothing here and getStage reports 1, so subclasses override what they drive. The static
 * animate methods read an actor's actionTick, pick animRow and animFrame for that tick, and spawn
 * effects through EffectList. At their last tick they zero actionState, actionTick and animFrame
 * to end the action. They never advance actionTick, so the caller must step it between calls.
 * performAttack builds on animateCast and resolves the hit once, at tick 13.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

public abstract class SpriteLogic{

	public static int[] cycleTable = new int[]{3, 3, 3, 3, 4, 4, 5, 6, 7, 8, 8};
	public static final byte[] speedX;
	public static final byte[] speedY;
	public static final byte[] jumpX;
	public static final byte[] jumpY;
	/**
	 * Offsets from the actor, indexed by direction 0 to 3, at which animateBurst centres its
	 * effects and sparks; any other direction value throws ArrayIndexOutOfBoundsException.
	 */
	private static byte[] dirX;
	private static byte[] dirY;
	/**
	 * Offsets, indexed by direction, where animateCast drops effect 11 every third tick.
	 */
	private static byte[] shotX;
	private static byte[] shotY;
	/**
	 * Eight points on an oval around the actor, 30 px out on each side and 20 px above and below,
	 * read in order by animateSweep with actionTick as the index, so ticks 0 to 7 trace one lap:
	 * tick 2 gives (0, 20).
	 */
	private static byte[] hitX;
	private static byte[] hitY;
	private static final String[] strings;

	static {
		strings = new String[1];
		decodeStrings("", 19463, strings, 0);
		int seed = 10368 << 16 | 2407;
		speedX = new byte[4];
		speedX[0] = -2;
		speedX[1] = 2;
		speedX[2] = 20;
		speedX[3] = -20;

		speedY = new byte[4];
		speedY[0] = -30;
		speedY[1] = -30;
		speedY[2] = -30;
		speedY[3] = -30;

		jumpX = new byte[4];
		jumpX[0] = -2;
		jumpX[1] = 2;
		jumpX[2] = -8;
		jumpX[3] = 8;

		jumpY = new byte[4];
		jumpY[0] = -10;
		jumpY[1] = -30;
		jumpY[2] = -10;
		jumpY[3] = -10;

		dirX = new byte[4];
		dirX[0] = -2;
		dirX[1] = 2;
		dirX[2] = -14;
		dirX[3] = 14;
		dirY = new byte[4];
		dirY[0] = -2;
		dirY[1] = -28;
		dirY[2] = -10;
		dirY[3] = -10;
		shotX = new byte[4];
		shotX[0] = -10;
		shotX[1] = 10;
		shotX[2] = 10;
		shotX[3] = -10;
		shotY = new byte[4];
		shotY[0] = -30;
		shotY[1] = -26;
		shotY[2] = -30;
		shotY[3] = -30;

		hitX = new byte[8];
		hitX[0] = -30;
		hitX[1] = -15;
		hitX[2] = 0;
		hitX[3] = 15;
		hitX[4] = 30;
		hitX[5] = 15;
		hitX[6] = 0;
		hitX[7] = -15;
		hitY = new byte[8];
		hitY[0] = 0;
		hitY[1] = 13;
		hitY[2] = 20;
		hitY[3] = 13;
		hitY[4] = 0;
		hitY[5] = -13;
		hitY[6] = -20;
		hitY[7] = -13;
	}

	/**
	 * Clears the action only when the sprite has no target, so a targeted action keeps running;
	 * animRow is set to 4 either way, and animFrame goes to -1 rather than the 0 the animate
	 * methods set on finishing.
	 */
	public void resetAction(Actor sprite) {
		if (sprite.target == null) {
			sprite.actionState = 0;
			sprite.actionTick = 0;
			sprite.animFrame = -1;
		}
		sprite.animRow = 4;
	}

	public void bindPlayer(Actor player) {
	}

	public void updateActors(Vector v) {
	}

	/** Runs the behaviour for one frame of a monster that is in its scripted state. */
	public void updateMonster(Monster monster) {
	}

	public void refreshActors(Vector v) {
	}

	/**
	 * The base keeps no stage: getStage always returns 1 and setStage discards its argument.
	 */
	public int getStage() {
		return 1;
	}

	public void setStage(int stage) {
	}

	/**
	 * Steps a 20-tick cast: ticks 0 to 11 hold row 4 frame 4, 12 and 13 frame 5, 14 and 15 row 5
	 * frame 6, 16 to 19 row 5 frame 7, and tick 20 ends it. Ticks below 6 also place sparks at 20
	 * - tick from the caster, closing in from 20 px at tick 0 to 15 px at tick 5.
	 */
	public static void animateCast(Actor sprite, int dt) {
		if (sprite.actionTick == 20) {
			sprite.actionState = 0;
			sprite.actionTick = 0;
			sprite.animFrame = 0;
		} else if (sprite.actionTick != 17 && sprite.actionTick != 16 && sprite.actionTick != 18
				&& sprite.actionTick != 19) {
			if (sprite.actionTick != 15 && sprite.actionTick != 14) {
				if (sprite.actionTick != 13 && sprite.actionTick != 12) {
					sprite.animRow = 4;
					sprite.animFrame = 4;
					if (sprite.actionTick < 6) {
						EffectList.addSpark(sprite.idX - (20 - sprite.actionTick), sprite.idY - 4, 4);
						EffectList.addSpark(sprite.idX + (20 - sprite.actionTick), sprite.idY - 4, 4);
						EffectList.addSpark(sprite.idX, sprite.idY - 4 + (20 - sprite.actionTick), 4);
						// A dt of 1 adds a screen shake and a ring of sparks around the target on
						// those same ticks.
						if (dt == 1) {
							Game.instance.shakeTime = 20;
							if (sprite.target != null) {
								EffectList.addSpark(sprite.target.idX - (20 - sprite.actionTick), sprite.target.idY - 4, 4);
								EffectList.addSpark(sprite.target.idX + (20 - sprite.actionTick), sprite.target.idY - 4, 4);
								EffectList.addSpark(sprite.target.idX, sprite.target.idY - 4 - (20 - sprite.actionTick), 4);
								EffectList.addSpark(sprite.target.idX, sprite.target.idY - 4 + (20 - sprite.actionTick), 4);
							}
						}
					}
					// This branch is only reached on ticks 0 to 11, so the effect fires on ticks
					// 0, 3, 6 and 9.
					if (sprite.actionTick % 3 == 0) {
						EffectList.addEffect(sprite.idX + shotX[sprite.direction], sprite.idY + shotY[sprite.direction], 11);
					}
				} else {
					sprite.animRow = 4;
					sprite.animFrame = 5;
				}
			} else {
				sprite.animRow = 5;
				sprite.animFrame = 6;
			}
		} else {
			sprite.animRow = 5;
			sprite.animFrame = 7;
		}
	}

	/**
	 * Animates a cast and, on tick 13 only, lands its result on the target: hit effects, the
	 * damage number and the effect name. Because animateCast has already run, the hit lands while
	 * row 4 frame 5 is shown.
	 */
	public final void performAttack(Actor sprite, boolean canAttack, int hpScale, int dt) {

		animateCast(sprite, dt);
		if (sprite.actionTick == 13) {

			Random random = new Random(System.currentTimeMillis());

			int effectX = 0;
			int yArg = 0;

			if (canAttack) {
				// nextInt() % 20 keeps the sign, so the jitter runs from -19 to 19.
				yArg = effectX = random.nextInt() % 20;
			}
			// Directions 0 and 1 keep the jitter on x, and 2 and 3 on y; with canAttack false both
			// stay 0. For example, a jitter of 7 at direction 2 moves the marks 7 px down and not
			// sideways.
			if (sprite.direction != 0 && sprite.direction != 1 || !canAttack) {
				effectX = 0;
			} else {
				yArg = 0;
			}

			if (sprite.target != null) {
				// Only targets of kind 1 are cast to Actor and take the hit. effectType 0 uses
				// effect 11 and applyHit, 2 uses effect 12 and applyStatusHit, and any other type
				// applies nothing, yet hurtTime is set for every target.
				if (sprite.target.kind == 1) {
					if (sprite.effectType == 0) {
						EffectList.addEffect((sprite.target.idX + effectX), sprite.target.idY - 10 + yArg, 11);
						((Actor) sprite.target).applyHit();
					} else if (sprite.effectType == 2) {
						EffectList.addEffect((sprite.target.idX + effectX), sprite.target.idY - 10 + yArg, 12);
						((Actor) sprite.target).applyStatusHit();
					}
				}
				sprite.target.hurtTime = 2;
			}
			if (dt == 0 && sprite.target != null) {
				EffectList.addSpark(sprite.target.idX - 10 + effectX, sprite.target.idY - 25 + yArg, 14);
				EffectList.addSpark(sprite.target.idX + 10 + effectX, sprite.target.idY - 25 + yArg, 14);
				EffectList.addSpark(sprite.target.idX + effectX, sprite.target.idY - 25 - 10 + yArg, 14);
			}
			// A damage of 0 or 2000000 shows no number; otherwise it is divided by hpScale, which
			// must not be 0, so a damage of 450 with an hpScale of 10 shows 45.
			if (sprite.damage != 0 && sprite.damage != 2000000 && sprite.target != null) {
				Game.instance.showText(strings[0] + sprite.damage / hpScale, 0, sprite.target.idX, sprite.target.idY - 15, -1, -2);
			}
			// effectType is checked against the table length before it is used as an index, so
			// types without a name show no text.
			if (sprite.effectType != 0 && sprite.effectType < SoundEffect.soundNames.length && sprite.target != null) {
				Game.instance.showText(SoundEffect.soundNames[sprite.effectType], 0, sprite.target.idX, sprite.target.idY - 15, 2, -2);
			}
		}
	}

	/**
	 * Steps a 15-tick burst: ticks 0 to 8 hold row 4 frame 4, 9 and 10 frame 5, 11 and 12 row 5
	 * frame 6, 13 and 14 frame 7, and tick 15 ends it.
	 */
	public static void animateBurst(Actor d) {
		if (d.actionTick == 15) {
			d.actionState = 0;
			d.actionTick = 0;
			d.animFrame = 0;
		} else if (d.actionTick != 14 && d.actionTick != 13) {
			if (d.actionTick != 12 && d.actionTick != 11) {
				if (d.actionTick != 10 && d.actionTick != 9) {
					// Of ticks 0 to 8, only 0 and 5 reach this effect, and only 0 and 7 reach the
					// sparks below, which sit 30 - tick from the burst point: 30 px at tick 0 and
					// 23 px at tick 7.
					if (d.actionTick % 5 == 0) {
						EffectList.addEffect(d.idX + dirX[d.direction], d.idY + dirY[d.direction], 16);
					}

					if (d.actionTick % 7 == 0) {
						EffectList.addSpark(d.idX + dirX[d.direction] + 30 - d.actionTick, d.idY + dirY[d.direction], 17);
						EffectList.addSpark(d.idX + dirX[d.direction] - 30 + d.actionTick, d.idY + dirY[d.direction], 17);
						EffectList.addSpark(d.idX + dirX[d.direction], d.idY + dirY[d.direction] + 30 - d.actionTick, 17);
						EffectList.addSpark(d.idX + dirX[d.direction], d.idY + dirY[d.direction] - 30 + d.actionTick, 17);
					}
					d.animRow = 4;
					d.animFrame = 4;
				} else {
					d.animRow = 4;
					d.animFrame = 5;
				}
			} else {
				d.animRow = 5;
				d.animFrame = 6;
			}
		} else {
			d.animRow = 5;
			d.animFrame = 7;
		}
	}

	/**
	 * Steps a 16-tick sweep: ticks 0 to 9 hold row 4 frame 4, 10 and 11 frame 5, 12 and 13 row 5
	 * frame 6, 14 and 15 frame 7, and tick 16 ends it.
	 */
	public static void animateSweep(Actor d) {
		if (d.actionTick == 16) {
			d.actionState = 0;
			d.actionTick = 0;
			d.animFrame = 0;
		} else if (d.actionTick >= 14 && d.actionTick < 16) {
			d.animRow = 5;
			d.animFrame = 7;
		} else if (d.actionTick != 13 && d.actionTick != 12) {
			if (d.actionTick != 11 && d.actionTick != 10) {
				// The tick indexes hitX and hitY, and these guards keep it within the eight
				// points: ticks 0 to 3 place effects and ticks 4 to 7 place sparks, raised 10 px
				// above the actor.
				if (d.actionTick < 4) {
					EffectList.addEffect(d.idX + hitX[d.actionTick], d.idY - 10 + hitY[d.actionTick], 15);
				} else if (d.actionTick < 8) {
					EffectList.addSpark(d.idX + hitX[d.actionTick], d.idY - 10 + hitY[d.actionTick], 15);
				}
				d.animRow = 4;
				d.animFrame = 4;
			} else {
				d.animRow = 4;
				d.animFrame = 5;
			}
		} else {
			d.animRow = 5;
			d.animFrame = 6;
		}
	}

	/**
	 * Steps an 8-tick action with no effects: two ticks each of row 4 frame 4, row 4 frame 5, row
	 * 5 frame 6 and row 5 frame 7, then tick 8 ends it.
	 */
	public static void animateQuick(Actor d) {
		if (d.actionTick == 8) {
			d.actionState = 0;
			d.actionTick = 0;
			d.animFrame = 0;
		} else if (d.actionTick >= 6 && d.actionTick < 8) {
			d.animRow = 5;
			d.animFrame = 7;
		} else if (d.actionTick != 5 && d.actionTick != 4) {
			if (d.actionTick != 3 && d.actionTick != 2) {
				d.animRow = 4;
				d.animFrame = 4;
			} else {
				d.animRow = 4;
				d.animFrame = 5;
			}
		} else {
			d.animRow = 5;
			d.animFrame = 6;
		}
	}

	/**
	 * Gives the same pose for each tick as animateQuick, using equality tests instead of ranges;
	 * ticks past 8 or below 0 fall through to row 4 frame 4 in both.
	 */
	public static void animateSlash(Actor d) {
		if (d.actionTick == 8) {
			d.actionState = 0;
			d.actionTick = 0;
			d.animFrame = 0;
		} else if (d.actionTick != 7 && d.actionTick != 6) {
			if (d.actionTick != 5 && d.actionTick != 4) {
				if (d.actionTick != 3 && d.actionTick != 2) {
					d.animRow = 4;
					d.animFrame = 4;
				} else {
					d.animRow = 4;
					d.animFrame = 5;
				}
			} else {
				d.animRow = 5;
				d.animFrame = 6;
			}
		} else {
			d.animRow = 5;
			d.animFrame = 7;
		}
	}

	private static int normalizeIndex(int c) {
		switch (c) {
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

	// Each decoded entry is a length character followed by that many characters.
	private static void decodeStrings(String paramString, int k1, String[] strings, int offset) {
		// Each character is XORed with k1 and one of seven keys picked by its position mod 7;
		// applying the same XOR twice restores the input.
		char[] chrArr = paramString.toCharArray();
		for (int i = 0; i < chrArr.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 6264;
					break;
				case 1:
					key = 40094;
					break;
				case 2:
					key = 42106;
					break;
				case 3:
					key = 35911;
					break;
				case 4:
					key = 52490;
					break;
				case 5:
					key = 15085;
					break;
				default:
					key = 11638;
					break;
			}
			chrArr[i] ^= k1 ^ key;
		}
		int i = 0;
		int j = offset;
		// Entries fill strings from offset onward, so the array needs one slot per entry, and a
		// length character that runs past the text throws from the String constructor.
		while (i < chrArr.length) {
			char i2 = chrArr[i];
			i++;
			strings[j] = new String(chrArr, i, i2).intern();
			i += i2;
			j++;
		}
	}
	// The per-sprite hook of the behaviours (RouteTracker, EntityRenderer)
	/** Runs the behaviour for one frame of a sprite it drives; the base does nothing, as the other hooks. */
	public void updateSprite(Sprite sprite) {
	}

	// The steps of the actions that the behaviours time, under the names they call them by
	/** A short action (8 ticks): the quick pose sequence. */
	public static void updateIdle(Actor sprite) {
		animateQuick(sprite);
	}

	/** A short action that ends a hit (8 ticks): the slash pose sequence. */
	public static void updateDeath(Actor sprite) {
		animateSlash(sprite);
	}

	/** A long action (16 ticks): the sweep pose sequence. */
	public static void updateWalk(Actor sprite) {
		animateSweep(sprite);
	}

	/** A charged action (15 ticks): the burst pose sequence. */
	public static void updateCharge(Actor sprite) {
		animateBurst(sprite);
	}

	/** A 15-tick action that the behaviour steps on its own counter: the burst pose sequence. */
	public static void advance(Actor sprite) {
		animateBurst(sprite);
	}

	/** The wind-up of a 15-tick action: the burst pose sequence. */
	public static void prepare(Actor sprite) {
		animateBurst(sprite);
	}
}
