/*
 * A falling sprite: the constructor adds a companion effect at the same point and sets a random
 * start delay. Each update cycles four frames and, once the delay ends, cuts the height offset
 * lifetime by a speed that grows by 8 per step. paint draws the frame lifetime pixels above posY,
 * so the sprite drops onto its point. Below zero, lifetime is clamped and the sprite moves from
 * the overlay list to the effects list; on a later odd Game.tick it removes itself, adds another
 * effect and calls playEffect with sharedStrings[0] plus id.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite4 extends AnimatedSprite10{
	private int lifetime = 120;
	private byte frame5 = 0;
	private byte frameIndex;
	private byte speed = 5;
	private byte delay3 = 10;
	private byte[] frames4 = new byte[]{0, 1, 2, 3};

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickFrameConstant(int tag) {
		switch (tag) {
			case 1:  return 1;
			case 2:  return 2;
			case 3:  return 3;
			case 4:  return 4;
			case 5:  return 5;
			default: return 0;
		}
	}

	private static final String[] sharedStrings = new String[1];
	static {
		String packed = "";
		decodeStrings(packed, 2066, sharedStrings, 0);
		// writes into a temporary array only
		int unused = 0x793346E3;
	}

	// XOR-decodes a table of length-prefixed strings.
	private static void decodeStrings(String packed, int seedXor, String[] table, int base) {
		char[] raw = packed.toCharArray();
		for (int _i = 0; _i < raw.length; _i++) {
			int mask;
			switch (_i % 7) {
				case 0: mask = 41149; break;
				case 1: mask = 24666; break;
				case 2: mask = 31464; break;
				case 3: mask = 49989; break;
				case 4: mask = 18805; break;
				case 5: mask = 34981; break;
				default: mask = 58358; break;
			}
			raw[_i] ^= (char) (seedXor ^ mask);
		}
		int _p = 0, _idx = base;
		while (_p < raw.length) {
			int len = raw[_p++];
			table[_idx++] = new String(raw, _p, len).intern();
			_p += len;
		}
	}

	private int id;
	public AnimatedSprite4(int x, int y, int explosion)
	{
		posX = x;
		posY = y;

		delay3 = (byte)Game.randomRange(5, 20);

		AnimatedSprite10 effect = new AnimatedSprite10(x, y, 34);
		effect.delay = (byte)3;
		EffectList.addEffect(effect);
		id = explosion;
	}

	@Override
	public final void update()
	{
		frameIndex += (byte)1;
		if(frameIndex > frames4.length - 1)
			frameIndex = (byte)0;
		frame5 = frames4[frameIndex];
		if(delay3 > 0) delay3--;
		// With lifetime 120 and speed starting at 5, lifetime goes 115, 102, 81, 52, 15, then -30,
		// which is clamped to 0; the running totals never equal 120, so lifetime always ends below
		// zero and the list move runs.
		if(delay3 <= 0 && lifetime > 0){
			lifetime-=speed;
			speed += 8;
			if(lifetime < 0)
			{
				lifetime = 0;
				EffectList.overlays.removeElement(this);
				EffectList.effects.addElement(this);
			}
		}
		if(lifetime == 0 && Game.tick%2 == 1)
		{
			EffectList.addEffect(posX, posY, 62);
			EffectList.effects.removeElement(this);
			Game.canvas.playEffect(sharedStrings[0]+id, 0, posX, posY-25, 1, -2);
		}
	}

	@Override
	public final void paint(Graphics g)
	{
		Image mainImg = GameAssets.getCellImage(61);
		if(mainImg != null)
			g.drawRegion(mainImg,
				0,
				frame5*colScale[61],
				rowBase[61],
				colScale[61],
				0,
				posX, posY - lifetime,
				Graphics.HCENTER|Graphics.VCENTER);
	}
}
