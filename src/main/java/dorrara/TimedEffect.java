/*
 * A timed effect attached to an Actor, whose behaviour is picked by its type code. The constructor
 * does per-type setup. update runs each tick, checks expiry in wall-clock seconds, then undoes its
 * change and removes itself from the owner's effects vector. paint draws per type. Types 3 and 4
 * share the owner's dead flag: it is set when one is created, recomputed through hasActiveEffect
 * when one expires, and cleared by clearEffects.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimedEffect extends AnimatedSprite10 {
	private static final String[] STRINGS = new String[(0x312 ^ 0x3d3) - (390 - 198)];
	public int duration;
	private Actor world;
	private int startTime;
	private int lastTick;
	private Countdown sprite;
	private Image image;
	private int[] palette;
	private short savedLight;

	// Fills the string table from the encoded data.
	static {
		// Fills STRINGS from index 0. update later reads STRINGS[0].
		decodeStringTable("", 44115 - 253 - (879 - 417 ^ 0x5f) ^ (670 - 377 ^ 0x1a8), STRINGS,
				1248 - 261 ^ 0x17c ^ (0x3e2 ^ 0x145));
		int i = (0x24e ^ 0x145a) << (476 - 19 ^ 0x1d9) | 0x1c3 ^ 0x49f7;
	}

	/**
	 * Each char is XORed with paramInt1 and with a key picked by its position mod 7. The result is
	 * then read as length-prefixed runs: one char gives a length, and that many following chars
	 * become an interned string stored in the next slot, starting at paramInt2. Empty input leaves
	 * the table as it was.
	 */
	private static void decodeStringTable(String paramString, int paramInt1, String[] paramArrayOfString,
			int paramInt2) {
		char[] arrayOfChar = paramString.toCharArray();
		for (int i = 0; i < arrayOfChar.length; i++) {
			int j;
			switch (i % (177 - 170)) {
			case 1:
				j = 13365 - 154 ^ 0xc0;
				break;
			case 2:
				j = 44302 - 394 ^ 0x181;
				break;
			case 4:
				j = 48963 - 539;
				break;
			case 0:
				j = 31003 - 351 ^ 0xea;
				break;
			case 5:
				j = 65553 - 146 ^ 0x12b;
				break;
			case 3:
				j = 0x66 ^ 0x84c8;
				break;
			default:
				j = 0xa2 ^ 0x29c2;
			}
			arrayOfChar[i] = ((char) (arrayOfChar[i] ^ paramInt1 ^ j));
		}
		int i = 0;
		int paramInt3 = paramInt2;
		while (i < arrayOfChar.length) {
			char c = arrayOfChar[(i++)];
			paramArrayOfString[(paramInt3++)] = new String(arrayOfChar, i, c).intern();
			i += c;
		}
	}

	public TimedEffect(short skillID, int durationSeconds, Actor owner) {
		this.world = owner;
		this.type = skillID;
		this.duration = durationSeconds;
		// Whole seconds. update compares the elapsed seconds against duration.
		this.startTime = ((int) (System.currentTimeMillis() / 1000L));
		switch (skillID) {
		case 0:
			// For the player, this only raises the screen flag. For any other actor the effect
			// removes itself, and the early return skips all other setup.
			if (owner.charId == Game.world.player.charId) {
				Game.screen.effectActive = true;
				return;
			}
			owner.effects.removeElement(this);
			return;

		case 2:
			int[] arrayOfInt1 = new int[5];
			arrayOfInt1[0] = 0x13a ^ 0x6b9e02;
			arrayOfInt1[1] = 0xff ^ 0x72b4ce;
			arrayOfInt1[2] = 16317959 - 772;
			arrayOfInt1[3] = 0x3e4 ^ 0x7ff5e8;
			arrayOfInt1[4] = 16453843 - 464;
			this.palette = arrayOfInt1;
			break;

		case 1:
			// Starting one second back makes the first drain fire one second after creation. For
			// example, created at t=100 gives lastTick=99, and at t=101 the difference is 2 > 1.
			// After that the condition needs a gap of two, so the next drain is at t=103.
			this.lastTick = ((int) (System.currentTimeMillis() / 1000L) - 1);
			this.sprite = new Countdown(owner.idX, owner.idY - 17, 22);
			break;

		case 3:
		case 4:
			int[] arrayOfInt2 = null;
			if (skillID == 3) {
				int[] arrayOfInt3 = new int[10];
				arrayOfInt3[0] = 0x33a ^ 0xfffffcc5;
				arrayOfInt3[1] = -2949722 - 442 ^ 0x116;
				arrayOfInt3[2] = 0x11b ^ 0xffb5fee4;
				arrayOfInt3[3] = -5779150 - 8 ^ 0xd0;
				arrayOfInt3[4] = -7353464 - 907;
				arrayOfInt3[5] = -9717754 - 134 ^ 0x17f;
				arrayOfInt3[6] = -9786504 - 397;
				arrayOfInt3[7] = 0x1f1 ^ 0xff589d15;
				arrayOfInt3[8] = 0x2c0 ^ 0xff4a901e;
				arrayOfInt3[9] = -12810807 - 249;
				arrayOfInt2 = arrayOfInt3;
			} else {
				int[] arrayOfInt4 = new int[10];
				arrayOfInt4[0] = -1381279 - 633;
				arrayOfInt4[1] = -3091629 - 904;
				arrayOfInt4[2] = -4408232 - 313 ^ 0x1aa;
				arrayOfInt4[3] = -5329798 - 475 ^ 0x13a;
				arrayOfInt4[4] = 0x1a1 ^ 0xffa19f36;
				arrayOfInt4[5] = -6711086 - 580;
				arrayOfInt4[6] = -7961116 - 618;
				arrayOfInt4[7] = -8817165 - 136;
				arrayOfInt4[8] = -10330019 - 321 ^ 0x148;
				arrayOfInt4[9] = -11316541 - 231 ^ 0x19b;
				arrayOfInt2 = arrayOfInt4;
			}
			this.image = Image.createImage(50, 105);
			Graphics localGraphics = this.image.getGraphics();
			localGraphics.setColor(-64927 - 388);
			localGraphics.fillRect(0, 0, 50, 105);
			// The owner is drawn into a 50x105 buffer. The translate puts its anchor at (25,100)
			// in the buffer, which paint undoes later.
			localGraphics.translate(-owner.idX + 25, -owner.idY + 105 - 5);
			owner.paint(localGraphics);
			this.image = GameAssets.toTransparent(this.image);
			// Holds 50*105 = 5250 pixels, one per pixel of the buffer.
			int[] arrayOfInt5 = new int[5964 - 714];
			this.image.getRGB(arrayOfInt5, 0, 50, 0, 0, 50, 105);
			int i = 0x1a6 ^ 0x1c7061;
			// Every pixel except one fixed value is replaced by a table entry. The index is the
			// absolute value of the pixel divided by i, and it must land in 0..9.
			for (int j = 0; j < arrayOfInt5.length; j++)
				if (arrayOfInt5[j] != (0x1c0 ^ 0xfffe3f)) {
					int k = TrigMath.abs(arrayOfInt5[j] / i);
					arrayOfInt5[j] = arrayOfInt2[k];
				}
			this.image = Image.createRGBImage(arrayOfInt5, 137 - 87, 105, true);
			owner.dead = 2 > 1;
			break;

		case 5:
			// The original value is restored on expiry. Integer halving gives 5 to 2 and -3 to -1.
			this.savedLight = owner.direction;
			owner.direction /= 2;
		}
	}

	/**
	 * Returns true if any type 3 or 4 effect has run no more than duration seconds, and false for
	 * null. The loop is synchronized on the vector.
	 */
	public static boolean hasActiveEffect(Actor player) {
		if (player == null) {
			return 1 > 1;
		}
		long currentTimeSeconds = System.currentTimeMillis() / 1000L;
		synchronized (player.effects) {
			for (int i = 0; i < player.effects.size(); i++) {
				Object effect = player.effects.elementAt(i);
				if ((effect instanceof TimedEffect)) {
					TimedEffect animatedEffect = (TimedEffect) effect;
					if ((animatedEffect.type == 3 || animatedEffect.type == 4)
							&& currentTimeSeconds - animatedEffect.startTime <= animatedEffect.duration)

						return 1 >= 1;
				}
			}
		}
		return 2 > 2;
	}

	public static void clearEffects(Actor player) {
		if (player == null) {
			return;
		}
		synchronized (player.effects) {
			// Walking backwards keeps removeElementAt from shifting entries not yet visited.
			for (int i = player.effects.size() - 1; i >= 0; i--) {
				Object elem = player.effects.elementAt(i);
				if ((elem instanceof TimedEffect)) {
					TimedEffect effect = (TimedEffect) elem;
					if (effect.type == 3 || effect.type == 4)

						player.effects.removeElementAt(i);
				}
			}
			// Cleared whether or not anything was removed.
			player.dead = (0 > 0);
		}
	}

	@Override
	public final void update() {
		if (this.type == 1) {
			this.sprite.update();
			this.sprite.setPosition(this.world.idX, this.world.idY - 17);
			if (System.currentTimeMillis() / 1000L - this.lastTick > 1L) {
				this.lastTick = ((int) (System.currentTimeMillis() / 1000L));

				// Drains 1000 energy per firing and floors it at 0.
				this.world.energy -= 1000;
				Game.screen.showText(STRINGS[0], 4, this.world.idX, this.world.idY - 40, 0, -1);
				if (this.world.energy < 0) {
					this.world.energy = 0;
				}
			}
		}
		// Expiry is strictly greater than duration, while hasActiveEffect uses <=, so the two
		// agree. With duration 10 and a start at 100, the effect expires at t=111.
		if (System.currentTimeMillis() / 1000L - this.startTime > this.duration) {
			switch (this.type) {
			case 0:
				Game.screen.effectActive = false;
				break;

			case 5:
				this.world.direction = this.savedLight;
			}

			// Removing the effect first keeps it from counting in the hasActiveEffect call below.
			this.world.effects.removeElement(this);

			if (this.type == 4 || this.type == 3)

				this.world.dead = hasActiveEffect(this.world);
		}
	}

	@Override
	public final void paint(Graphics paramGraphics) {
		switch (this.type) {
		case 1:
			this.sprite.paint(paramGraphics);

			break;

		case 3:
		case 4:
			// Anchor 33 is HCENTER|BOTTOM. Drawing the bottom edge at idY+5 puts the buffer's
			// (25,100) point back on the owner.
			paramGraphics.drawImage(this.image, this.world.idX, this.world.idY + 5, 33);
			break;

		case 2:
			// Draws twelve 1x5 dashes at 30-degree steps on radius 8. The >>10 rescales the
			// TrigMath product by 1024. Each dash gets a random palette colour every frame.
			for (int i = 0; i < 12; i++) {
				int x = 8 * TrigMath.cos(i * 30) >> 10;
				int y = -(8 * TrigMath.sin(i * 30)) >> 10;
				paramGraphics.setColor(this.palette[GameAssets.randomInt(5)]);
				paramGraphics.fillRect(this.world.idX + x, this.world.idY - this.world.height + (3 + 1) + y, 1, 5);
			}
			break;

		}
	}

	// Maps 1..5 to itself and any other value to 0.
	private static int clampIndex(int i) {
		switch (i) {
		case 1:
			return 623 - 335 ^ 0x121;
		case 2:
			return 118 - 116;
		case 3:
			return 477 - 374 ^ 0x64;
		case 4:
			return 0x186 ^ 0x182;
		case 5:
			return 0x3d9 ^ 0x3dc;
		default:
			return 0x2ba ^ 0x2ba;
		}
	}

}
