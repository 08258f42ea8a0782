/*
 * After the base logic runs, steps an active sprite's animation by one frame. The frame number
 * picks state and delay, frame 1 adds an overlay, frame 5 spawns an effect and frame 15 ends the
 * animation. Monsters get no extra handling.
 */
package dorrara;

public final class SpriteAnimator extends SpriteLogic {
	
	@Override
	public final void updateMonster(Monster mob) {
		
	}
	
	@Override
	public final void updateSprite(Sprite spr) {
		super.updateSprite(spr);
		if (spr.active != 0) {
			// At frame 15, active, frame and delay become 0. The increment below then leaves frame
			// at 1, and later calls skip the block.
			if (spr.frame == (0x1fb ^ 0x1f4)) {
				spr.active = (byte) (511 - 105 ^ 0x196);
				spr.frame = (short) (0x35b ^ 0x35b);
				spr.delay = (short) (362 - 85 ^ 0x115);
			} else if (spr.frame == (677 - 243 ^ 0x1be) || spr.frame == (0x11b ^ 0x110)) {
				spr.state = (byte) (686 - 336 ^ 0x15b);
				spr.delay = (short) (596 - 175 ^ 0x1a2);
			} else if (spr.frame == 901 - 891 || spr.frame == (0x300 ^ 0x309)) {
				spr.state = (byte) (405 - 400);
				spr.delay = (short) (371 - 214 ^ 0x9b);
			} else if (spr.frame == 559 - 551 || spr.frame == (261 - 134 ^ 0x78)) {
				spr.state = (byte) (0x2d ^ 0x29);
				spr.delay = (short) (195 - 190);
			} else {
				// All remaining frames, including 13, 14 and any above 15, get state 4 and delay
				// 4.
				if (spr.frame == 967 - 966) {
					EffectList.addOverlay(spr.idX + jumpX[spr.dir], spr.idY + jumpY[spr.dir], 0x81 ^ 0x91);
				}
				spr.state = (byte) (412 - 152 ^ 0x100);
				spr.delay = (short) (894 - 890);
			}
			// Frame 5 spawns an effect at idY minus 15 (0x35 ^ 0x3a).
			if (spr.frame == (440 - 263 ^ 0xb4)) {
				GameCanvas.spawnEffect(464 - 464, spr, spr.target, spr.idX, spr.idY - (0x35 ^ 0x3a), spr.flags, spr.layer, 739 - 396 ^ 0x156);
			}
			spr.frame += 644 - 643;
		}
	}

	/**
	 * Returns 1 to 5 for those indexes (case 1: 79 ^ 78 = 1), else 0.
	 */
	private static int lookupFrameDelay(int index)
	{
		switch (index) {
			case 1: return 221 - 142 ^ 0x4e;
			case 2: return 98 - 96;
			case 3: return 846 - 843;
			case 4: return 0x1c4 ^ 0x1c0;
			case 5: return 0x74 ^ 0x71;
		}
		return 116 - 116;
	}
}
