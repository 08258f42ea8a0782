/*
 * Falling particle that starts near a centre point and drops faster on each update; once it passes
 * 15 pixels above the actor's idY, it removes itself from the overlay list, adds an overlay, and
 * adds floating text showing count, or a fixed string when count is 0. Paint draws a 24 by 24
 * region of tile image 4.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Particle2 extends AnimatedSprite10
{

	private int x;
	private int y;
	private int velocity = 5;
	public int count;
	private Actor layer;
	private int[] regions = {0, 0, 24, 24};

	private static final String[] strings = new String[2];

	static
	{
		decodeStrings("", 30130, strings, 0);
		int i = 1921936963;
	}

	public Particle2(AttackBehavior skill, int centerX, int centerY, Actor actor)
	{
		// x lands up to 15 pixels and y up to 20 pixels either side of the given centre.
		this.x = Game.randomBetween(centerX - 15, centerX + 15);

		this.y = Game.randomBetween(centerY - 20, centerY + 20);

		this.layer = actor;
	}

	@Override
	public final void update()
	{
		this.y += this.velocity;
		// Speed grows by 2 on each update, so from a start y0 the positions run y0+5, y0+12,
		// y0+21.
		this.velocity += 635 ^ 633;
		if (this.y > this.layer.idY - 15)
		{
			EffectList.overlays.removeElement(this);
			EffectList.addOverlay(this.x, this.y - 5, 30);
			if (this.count != 0)
				Game.world.addText(strings[0] + this.count, 0, this.x,
						this.y - 15, 1, -2);
			else
				Game.world.addText(strings[1], 0, this.x, this.y - 15, 1, -2);
		}
	}

	@Override
	public final void paint(Graphics g)
	{
		if (GameAssets.getTileImage(4) != null)
		{
			// Transform 5 is TRANS_ROT90 and anchor 3 is HCENTER | VCENTER, so the rotated region
			// is centred on (x, y); nothing is drawn while getTileImage(4) returns null.
			g.drawRegion(GameAssets.getTileImage(4), this.regions[0],
					this.regions[1], this.regions[2], this.regions[3], 5,
					this.x, this.y, 3);
		}
	}

	/**
	 * Returns idx for 1 through 5, else 0.
	 */
	private static int pickOffset(int idx)
	{
		switch (idx)
		{
			case 1:
				return 267 ^ 266;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				return 164 - 164;
		}
	}

	// Decodes length-prefixed strings from the XOR-scrambled input into the
	// table, starting at the given index.
	private static void decodeStrings(String input, int offset, String[] table,
			int index)
	{
		// Same scheme as the other string tables, but with its own seven position keys; each
		// record is one length char followed by that many chars, interned into the next slot.
		char[] buf = input.toCharArray();
		for (int i = 0; i < buf.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 56682;
					break;
				case 1:
					key = 30318;
					break;
				case 2:
					key = 59951;
					break;
				case 3:
					key = 6247;
					break;
				case 4:
					key = 59445;
					break;
				case 5:
					key = 55282;
					break;
				default:
					key = 29522;
					break;
			}
			buf[i] ^= offset ^ key;
		}
		int p = 0;
		int q = index;
		while (p < buf.length)
		{
			int len = buf[p++];
			table[q++] = new String(buf, p, len).intern();
			p += len;
		}
	}
}
