/*
 * Runs a layered-sprite monster bound to actor entry 39. update advances a phase state machine, a
 * periodic sideways sway, two pose timers and a list of overlay effects. paint draws the body
 * cells with a small vertical bob between the two hit-sprite lists, then paints every overlay
 * effect. setPath enters phase 3, records each path Actor and launches a ChaserSprite toward this
 * monster for each one; when a pose timer runs out, spawnEffects turns those recorded Actors into
 * FlyingText beside the body. onMove switches to phase 5, where the body drifts and spawns up to
 * 15 Animations, after which paint stops drawing the body.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Reads and writes inherited Monster state directly (idX, idY, phase, timer, stance, velocities,
 * behavior); both paint and update force typeIndex to 39 before using it.
 */
public final class CloudScene extends Monster {

	private static final String[] decodedNames;

	static {
		String encoded = "";

		// The table has one slot, and decodeNames fills it from index 0.
		decodedNames = new String[0xeb ^ 0x2c ^ (315 - 174 ^ 0x4b)];
		decodeNames(encoded, (607 - 391 ^ 0xe6 ^ (51453 - 392 ^ 0x16e)), decodedNames, (1324 - 395 ^ 0x1a9) - (564 - 217 ^ 0x1da) ^ (0x20b ^ 0x38c));

		char[] padding = "".toCharArray();
		int mask = (9960 - 91 ^ 0xd9) << 482 - 466 | 0xd9 ^ 0x723f;
	}

	/**
	 * Painted after the body and updated each frame; phase 5 appends Animations here.
	 */
	private Vector effects3 = new Vector();
	/**
	 * Actors stored by setPath and read again by spawnEffects.
	 */
	private Vector spawnPoints = new Vector();
	/**
	 * -1 means idle; setPath sets it to 0, and update counts it up to 8, then back to -1.
	 */
	private int cycle = ((-132 - 76) ^ 0xcf);
	/**
	 * Cell indices for the two pose layers; both start at 2 and are set back to 2 when their
	 * timers reach zero.
	 */
	private int poseA = 744 - 742;
	private int poseB = (0x2f1 ^ 0x2f3);
	private int poseATimer;
	private int poseBTimer;
	private byte frame = (byte) (0x1e8 ^ 0x1ec);
	/**
	 * bobStep flips sign at the bob limits, and bobOffset is the resulting y shift.
	 */
	private byte bobStep = (byte) ((385 - 147) ^ 0xef);
	private byte bobOffset;
	/**
	 * Counts the Animations added in phase 5; paint and update both stop at 15.
	 */
	private byte deathEffectCount = (byte) ((0x214 ^ 0x214) * 2);
	/**
	 * Starts at -1 so a sway adds -1, 0, +1 to x, which nets to zero.
	 */
	private int shakeStep = (0x4c ^ 0xffffffb3);
	private long flashFlag = 1L;
	private byte mode7;
	/**
	 * Also pushed ten seconds ahead by applySpawn.
	 */
	private long nextSparkTime = System.currentTimeMillis();

	@Override
	public final void paint(Graphics graphics) {
		typeIndex = (short) ((714 - 370 ^ 0x17f));
		short sprite = typeIndex;

		// After 15 death Animations the body is no longer drawn; only the overlay effects remain.
		if (deathEffectCount < (0x1ab ^ 0x1a4)) {
			if (GameAssets.actors[sprite].assets != null) {
				// --- bobbing animation ---
				if (Game.iGameCounter % (300 - 298) == (0x1b6 ^ 0x1b7)) {
					// Moving on odd counts, the offset runs 1, 2, 1, 0, -1, -2, -1, 0 and so stays
					// within -2..2.
					bobOffset += bobStep;
					if (TrigMath.abs(bobOffset) > (909 - 460 ^ 0x1c0)) {
						bobStep = (byte) -bobStep;
					}
				}

				// --- sprites drawn behind the body ---
				if (v4 != null) {
					for (int i = 291 - 291; i < v4.size(); ++i) {
						((AnimatedSprite3) v4.elementAt(i)).drawFrame(graphics, idX, idY);
					}
				}

				// --- sprite layers ---
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY, 0x9f ^ 0x9f, 260 - 260, 0x326 ^ 0x327,
						0x2a2 ^ 0x2a3);
				// Parts come in pairs whose third-to-last argument is 1 and then -1; only the two
				// frame layers add bobOffset to y.
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY, 970 - 970, 870 - 868, 0xd4 ^ 0xffffff2b,
						947 - 946);

				// bobbing layers
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY + bobOffset, frame, (0x20f ^ 0x20f),
						488 - 324 ^ 0xa5, 82 - 81);
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY + bobOffset, frame, (10 - 8),
						0x308 ^ 0xfffffcf7, 0x2c ^ 0x2d);

				// more body parts
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY, 0x6a ^ 0x6b, 0xac ^ 0xac, 0xb9 ^ 0xb8,
						978 - 977);
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY, 195 - 194, (215 - 215), 827 - 828,
						(644 - 367 ^ 0x114));
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY, poseA, (0x32a ^ 0x32a), 0x3c7 ^ 0x3c6,
						(291 - 193 ^ 0x63));
				GameAssets.actors[sprite].assets.drawCellAt(graphics, idX, idY, poseB, (236 - 234), 0x86 ^ 0xffffff79,
						551 - 550);

				// --- sprites drawn over the body ---
				if (v3 != null) {
					for (int i = 512 - 512; i < v3.size(); ++i) {
						((AnimatedSprite3) v3.elementAt(i)).drawFrame(graphics, idX, idY);
					}
				}
			} else if (System.currentTimeMillis() > this.nextSparkTime) {
				// Without assets, this clears the actor entry's active flag and calls its update
				// at most once per ten seconds, not on every paint.
				nextSparkTime = System.currentTimeMillis() + 10000L;
				GameAssets.actors[typeIndex].active = ((612 - 180 ^ 0x1b0) != 0);
				GameAssets.actors[typeIndex].update();
			}
		}

		// --- overlay effects ---
		CloudScene scene = this;
		Graphics g = graphics;
		// The size is read once, so effects added by a paint call wait until the next frame.
		int count = scene.effects3.size();

		for (int i = 330 - 183 ^ 0x93; i < count; ++i) {
			PositionedDrawable effect;
			if ((effect = (PositionedDrawable) scene.effects3.elementAt(i)) != null) {
				effect.paint(g);
			}
		}
	}

	@Override
	public final void meleeAttack() {
	}

	@Override
	public final void knockBackFrom(Creature source) {
		super.knockBackFrom(source);
	}

	@Override
	public final void onMove(int dx, int dy) {
		// Any move, whatever dx and dy are, switches to phase 5.
		phase = (byte) (676 - 331 ^ 0x15c);
	}

	@Override
	public final void drawSprite(Graphics graphics, int drawX, int drawY) {
		if (recoil != 0) {
			if (GameAssets.actors[typeIndex].assets != null) {
				// Draws cell 4 at drawX with a fixed y of 20, and only while recoil is nonzero.
				GameAssets.actors[typeIndex].assets.drawCellAt(graphics, drawX, 0x1b6 ^ 0x1a2, 0x1f5 ^ 0x1f1, 0x1f9 ^ 0x1f9,
						0x29 ^ 0x28, 620 - 143 ^ 0x1dc);
			}
		}
	}

	@Override
	public final void update() {
		updateHitLists();
		typeIndex = (short) (486 - 34 ^ 0x1e3);

		CloudScene scene = this;

		PositionedDrawable effect;
		for (int i = (0x1d8 ^ 0x1d8); i < scene.effects3.size(); ++i) {
			if ((effect = (PositionedDrawable) scene.effects3.elementAt(i)) != null) {
				effect.update();
				if (effect.visible) {
					// An effect whose visible flag is set after its update is dropped; emptying
					// the list marks the scene cleared.
					scene.effects3.removeElement(effect);
					if (scene.effects3.size() == 0) {
						scene.cleared = (404 - 403 != 0);
					}
				}
			}
		}

		if (flashFlag != 0L) {
			// The step goes -1, 0, 1; once it passes 1 the sway stops and the step returns to -1.
			x += shakeStep;
			shakeStep += (0x297 ^ 0x296);
			if (shakeStep > (0x39 ^ 0x38)) {
				flashFlag = 0L;
				shakeStep = 12 - 448 ^ 0x1b3;
			}
		} else if (Game.iGameCounter
				% (414 - 271 ^ 0x85) == (0x12 ^ 0x12)) {
			// A new sway starts on game counts divisible by 10.
			flashFlag = (73 - 72);
		}

		switch (phase) {
		case (1340 - 338 & 0x0 & (0x399088fe >> 25)): // 0
			frame = (byte) (295 - 291);
			stance = (byte) (329 - 266 ^ 0x3f);
			break;
		// Phase 2 wraps timer within 0..6.
		case (0x32d ^ 0x32f):
			frame = (byte) (627 - 218 ^ 0x19d);
			timer += (0x322 ^ 0x323);
			if (timer > 264 - 258) {
				timer = (short) (0x19 ^ 0x19);
			}

			stance = (byte) (329 - 266 ^ 0x3f);

			break;
		case 3:
			frame = (byte) (398 - 337 ^ 0x38);
			timer += 869 - 868;
			// Phase 3 calls behavior at timer 2 and idles through 15. When timer reaches 16 it
			// resets to 0 and the phase moves to 2.
			if (this.timer > (343 - 190 ^ 0x9f)) {
				if (this.timer > 560 - 545) {
					this.timer = (short) (951 - 951);
					phase = (byte) (0xbf ^ 0xbd);

				}

			} else {
				if (this.timer == (484 - 343 ^ 0x8f) && behavior != null) {
					behavior.updateMonster(this);
				}
			}

			break;
		case 5:
			frame = (byte) (0x3e6 ^ 0x3e2);
			stance = (byte) (0x299 ^ 0x29b);
			this.timer += (597 - 596);
			// The position drifts by a velocity that is halved each frame, so the motion dies
			// away.
			idX += velocityX;
			idY += velocityY;
			velocityX >>= (821 - 820);

			velocityY >>= (537 - 79 ^ 0x1cb);
			if (deathEffectCount < (0xe9 ^ 0xe6)) {
				deathEffectCount += 323 - 150 ^ 0xac;
				Random random = new Random(System.currentTimeMillis());
				// Each Animation lands near (idX-12, idY-30), jittered by random remainders mod 25
				// and mod 35.
				effects3.addElement(new Animation(
						idX - (100 - 88)
								+ GameCanvas.jitter(random.nextInt() % (0x12a ^ 0x133)),
						idY - (186 - 156)
								+ GameCanvas.jitter(random.nextInt() % (367 - 175 ^ 0xe3)),
						0x18b ^ 0x18b));
			}
			break;
		}

		if (cycle != (0x287 ^ 0xfffffd78)) {
			++cycle;
			// Once it reaches 8 the cycle stops at -1 until setPath restarts it.
			if (cycle >= (500 - 293 ^ 0xc7)) {
				cycle = 218 - 219;
			}
		}

		if (poseBTimer > 0) {
			--poseBTimer;

			// poseB spawns on the left side (-1), and poseA on the right side (+1).
			if (poseBTimer == 0) {
				poseB = (0x1f2 ^ 0x1f0);
				spawnEffects(304 - 335 ^ 0x1e);
			}
		}

		if (poseATimer > 0) {
			--poseATimer;
			if (poseATimer == 0) {
				poseA = 594 - 95 ^ 0x1f1;
				spawnEffects(397 - 162 ^ 0xea);
			}
		}
	}

	/**
	 * For each recorded target, queues a FlyingText 40 px to the given side and 30 px below, plus
	 * an overlay 50 px to that side and 30 px above.
	 */
	private void spawnEffects(int side) {

		for (int i = (0x300bd59d ^ 0x300bd59d);; ++i) {
			if (i >= spawnPoints.size()) {
				return;
			}

			Actor target = (Actor) spawnPoints.elementAt(i);
			FlyingText text = new FlyingText(idX + side * (466 - 210 ^ 0x128), idY + (547 - 458 ^ 0x47), target,
					0x3e3 ^ 0x3e2,
					(0x9 ^ (215 - 72 ^ 0xd5 ^ 0xd6)) != 0);

			if (target.amount != 0) {
				// A target with a nonzero amount gets label 0 set to the first decoded name
				// followed by that amount.
				text.labels[861 - 418 ^ 0x1bb] = decodedNames[1270 - 830 - (495 - 207 ^ 0xbf)
						^ 543 - 518]
						+ target.amount;
			}

			EffectList.addOverlay(idX + side * (803 - 753),
					idY - (415 - 54 ^ 0x177), 888 - 874);
			EffectList.overlays.addElement(text);
		}
	}

	@Override
	public final void setPath(Vector path, byte type) {
		// Resets movement and timing state and enters phase 3, replacing any earlier targets.
		spawnPoints.removeAllElements();
		phase = (byte) (533 - 273 ^ 0x107);
		int zero;
		velocityY = (short) (zero = 707 - 707);
		velocityX = (short) zero;
		this.timer = (short) zero;
		cycle = 569 - 92 ^ 0x1dd;
		// Only the call is made; its result is not stored.
		GameAssets.randomInt(581 - 411 ^ 0xa8);

		mode7 = (byte) ((0x88) ^ 0x88);
		stance = (byte) (0x3ac ^ 0x3ad);

		for (int i = (885 - 885);; ++i) {
			if (i >= path.size()) {
				return;
			}

			Actor target = (Actor) path.elementAt(i);
			// Each chaser starts at the target and aims at this monster's current position,
			// carrying the target's amount.
			ChaserSprite chaser = new ChaserSprite(target.idX, target.idY, idX, idY, target.amount);
			spawnPoints.addElement(target);

			EffectList.overlays.addElement(chaser);
		}
	}

	@Override
	public final void applySpawn(FrameData2 pathPoint) {
		// After the base spawn, the actor entry's owner becomes 50, spawnDelay becomes 100, and
		// the asset retry in paint is held off for ten seconds.
		super.applySpawn(pathPoint);

		GameAssets.actors[typeIndex].owner = (byte) (792 - 742);

		this.nextSparkTime = System.currentTimeMillis() + 10000L;
		this.spawnDelay = (short) (481 - 381);
	}

	/**
	 * Returns 1 through 5 unchanged for indices 1 through 5, and 0 for any other index.
	 */
	private static int indexToValue(int index) {
		switch (index) {
		case 1:
			return 677 - 412 ^ 0x108;
		case 2:
			return (0x3a5 ^ 0x3a7);
		case 3:
			return 882 - 879;
		case 4:
			return 623 - 619;
		case 5:
			return 0x11f ^ 0x11a;
		default:
			return 216 - 113 ^ 0x67;
		}
	}

	// decodes the packed string table into out, starting at dstOffset
	private static void decodeNames(String encoded, int seed, String[] out, int dstOffset) {
		char[] data = encoded.toCharArray();
		for (int i = 0x2d8 ^ 0x2d8; i < data.length; i++) {
			int key;
			// The key repeats every 7 characters, cases 0 through 5 plus the default.
			switch (i % (207 - 33 ^ 0xa9)) {
			case 0:
				key = 37654 - 89;
				break;
			case 1:
				key = 54868 - 388 ^ 0x157;
				break;
			case 2:
				key = 31659 - 347 ^ 0x93;
				break;
			case 3:
				key = 5786 - 836;
				break;
			case 4:
				key = 0x22a4 ^ 0x2e2;
				break;
			case 5:
				key = 2648 - 619;
				break;
			default:
				key = 61738 - 169 ^ 0xa;
				break;
			}

			// XORing with seed^key is its own inverse, so the same pass both packs and unpacks.
			data[i] ^= seed ^ key;
		}

		int src = 446 - 297 ^ 0x95;

		// Each entry is a length character followed by that many characters; the strings are
		// interned into out from dstOffset onward.
		for (int idx = dstOffset; src < data.length;) {
			int len = data[src++];
			out[idx] = new String(data, src, len).intern();
			src += len;
			idx++;
		}
	}

	/** The hit sprites drawn over and under the body (the same lists as pendingHits and pendingHitsAlt). */
	public java.util.Vector v3 = this.pendingHits;
	public java.util.Vector v4 = this.pendingHitsAlt;
	/** The sway of the scene, set once its clouds are gone, and the frames before the next spawn. */
	public int x;
	public boolean cleared;
	public short spawnDelay;
}
