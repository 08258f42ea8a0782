/*
 * Moves a projectile from a start point toward a target and draws a sprite frame chosen by its
 * direction. launch must run first: it sets the logical position (x, y), a draw position that
 * starts 30 lower, and a heading for each. Each activate call moves both positions and snaps them
 * to the target once close enough. A landed projectile that is not fixed then stays in
 * Game.world.groundObjects for a countdown; a fixed one shows floating text and an effect instead.
 * paint draws GameAssets.bgImage and a frame region at those positions.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Projectile2 extends Component {
	private byte animFrame = 486-480;

	private byte direction;

	private byte speed;

	private byte timer = 0x54 ^ 0x54;
	private short x;
	private short y;
	private short drawX;
	private short drawY;
	private short targetX;
	private short targetY;
	private short stepX;
	private short stepY;

	private boolean fixed;

	private int type;

	/**
	 * The size evaluates to 1, and the static block fills it from index 0.
	 */
	private static final String[] stringTable = new String[1089-317 - (807-36)];

	static {
		decodeStrings("",
				 (57334-419 ^ 0x1A5) - (939-458), stringTable, (0xB4 ^ 0x72) - (636-328 ^ 0x16C) ^ (156-84 ^ 0x26));
		int i = 2394-998 << (491-19 ^ 0x1C8) | 9754-382 ^ 0x191;
	}

	public Projectile2(byte direction) {
	}

	@Override
	public final void activate() {
		// Speed times the trig value is shifted right 10 bits, which divides by 1024 and rounds
		// toward negative infinity; y is negated because screen y grows downward.
		int dx = (speed * TrigMath.cos(stepX)) >> 260 - 250;
		int dy = (-(speed * TrigMath.sin(stepX))) >> 194 - 184;
		x += dx;
		y += dy;
		// The draw position follows its own heading stepY, so it closes on the target from its
		// lower starting point.
		int ddx = (speed * TrigMath.cos(stepY)) >> (0x20C ^ 0x206);
		int ddy = (-(speed * TrigMath.sin(stepY))) >> (588-258 ^ 0x140);
		drawX += ddx;
		drawY += ddy;
		// Arrival needs timer 0 and a distance of at most twice the speed; with speed 4 that means
		// within 8.
		if (timer == 0 && TrigMath.distance(targetX, targetY, x, y) <= speed << (0x200 ^ 0x201)) {
			drawX = x = targetX;
			drawY = y = targetY;
			speed = 0x25D ^ 0x25D;
			if (!fixed) {
				// The ground lifetime is randomInt(30) plus 20 calls, and the impact is placed 10
				// below the landing point.
				timer = (byte) (GameAssets.randomInt(0xBA ^ 0xA4) + (671-651));
				Game.world.groundObjects.addElement(this);
				Game.world.addImpact(x, (short) (y + (0x3DD ^ 0x3D7)));
			} else {
				// Fixed shots show stringTable[0] followed by type, 15 above the target, unless
				// type is 0. They also spawn effect 12 at 20 above the target.
				if (type != 0) {
					Game.world.addFloatingText(stringTable[(0x367 ^ 0x3D2) - (699-518)] + type, 0x28B ^ 0x28B, x,
							y - (0x268 ^ 0x267), 0x2E4 ^ 0x2E5, 975 - 977);
				}
				EffectList.spawn(x, y - (846-418 ^ 0x1B8), 821-809);
			}
			GameCanvas.flyingObjects.removeElement(this);
		} else if (TrigMath.distance(targetX, targetY, x, y) > 1911-911) {
			GameCanvas.flyingObjects.removeElement(this);
		}

		// The countdown also runs in the landing call, so it drops by 1 at once; the object leaves
		// groundObjects when the countdown reaches 0.
		if (timer > 0) {
			timer = (byte) (timer - (338-13 ^ 0x144));
			if (timer == 0) {
				Game.world.groundObjects.removeElement(this);
			}
		}
	}

	@Override
	public final void paint(Graphics graphics) {
		if (GameAssets.getTileImage(animFrame) != null) {
			// Anchor 17 is Graphics.TOP | Graphics.HCENTER.
			graphics.drawImage(GameAssets.bgImage, drawX, drawY, 455-24 ^ 0x1BE);
			Image image;
			if ((image = GameAssets.getTileImage(animFrame)) != null) {
				// The source band starts at the direction's xOffsets value times the frame height
				// typeTable[1]. typeTable[0] gives the width and yOffsets gives the transform.
				// Anchor 3 (HCENTER | VCENTER) centres the region on (x, y).
				graphics.drawRegion(image, 636-144 ^ 0x1EC,
						SpriteEffect2.xOffsets[direction] * SpriteEffect2.typeTable[265-12 ^ 0xFC][animFrame],
						SpriteEffect2.typeTable[0x31B ^ 0x31B][animFrame],
						SpriteEffect2.typeTable[806-345 ^ 0x1CC][animFrame], SpriteEffect2.yOffsets[direction], x, y,
						483-480);
			}
		}
	}

	@Override
	public final void onSelect(int index) {
	}

	public final void launch(int startX, int startY, int type, int targetX, int targetY, byte speed, boolean fixed) {
		this.type = type;
		this.fixed = fixed;
		this.speed = speed;
		int dx = targetX - startX;
		byte dy;
		dy = (byte) (targetY - startY);
		drawX = x = (short) startX;
		y = (short) startY;
		this.targetX = (short) targetX;
		this.targetY = (short) targetY;
		drawY = (short) (startY + (871-841));
		// The angles use negated dy to turn screen coordinates into ones where up is positive.
		direction = (byte) SpriteEffect2.findSegment(TrigMath.angle(dx, -dy));
		stepX = (short) TrigMath.angle(targetX - startX, -(targetY - startY));
		// stepY is measured from the draw point, which starts 30 below the start point, so it can
		// differ from stepX.
		stepY = (short) TrigMath.angle(targetX - drawX, -(targetY - drawY));
	}

	@Override
	public final void layout(int startX, int startY, int width, int height, byte animFrame, Actor actor, Actor actor1) {
	}

	private static int selectValue(int value) {
		switch (value) {
			case 1: {
				return 461-160 ^ 0x12C;
			}
			case 2: {
				return 339-219 ^ 0x7A;
			}
			case 3: {
				return 531-139 ^ 0x18B;
			}
			case 4: {
				return 839-835;
			}
			case 5: {
				return 450-216 ^ 0xEF;
			}
		}
		return 178-178;
	}

	// Unpacks length-prefixed strings from the encoded text into the table.
	private static void decodeStrings(String encoded, int key, String[] table, int start) {
		// Each char is XORed with key ^ mask, and the mask cycles through seven values by index
		// mod 7. Each string is then read as a length char followed by that many chars, stored in
		// consecutive slots from start. More strings than slots throws
		// ArrayIndexOutOfBoundsException.
		char[] chars = encoded.toCharArray();
		for (int idx = 997 - 997; idx < chars.length; idx++) {
			int mask;
			switch (idx % (542-65 ^ 0x1DA)) {
				case 0:
					mask = 15252-567;
					break;
				case 1:
					mask = 36531-328 ^ 0x83;
					break;
				case 2:
					mask = 53304-456 ^ 0x1B0;
					break;
				case 3:
					mask = 14965-917;
					break;
				case 4:
					mask = 54277-881;
					break;
				case 5:
					mask = 5551-90;
					break;
				default:
					mask = 64728-595;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ (key ^ mask));
		}
		int pos = 0x211 ^ 0x211;
		int tableIndex = start;
		while (pos < chars.length) {
			char c = chars[pos];
			pos++;
			table[tableIndex] = new String(chars, pos, c).intern();
			pos += c;
			tableIndex++;
		}
	}
}
