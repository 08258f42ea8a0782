/*
 * Static map object of kind 11 with a position, an image id offset by 3200 into SpriteStore, and a
 * lifeTicks gate. It ignores moves and draws only after its image slot has finished loading.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MapObject extends Creature {
	public int imageHeight = 1;
	public byte imageId = 0;
	public short lifeTicks = 0;

	public MapObject(int ticks, int x, int y, int image) {
		this.lifeTicks = (short) ticks;
		this.idX = (short) x;
		this.idY = (short) y;
		this.imageId = (byte) image;
		this.kind = 11;
		this.imageHeight = 1;
	}

	@Override
	public final void onMove(short dx, short dy) {
		//Không xử lý gì
	}

	@Override
	public final void draw(Graphics g) {
		// A negative lifeTicks hides the object.
		if (this.lifeTicks > -1) {
			ImageSlot slot;
			if ((slot = SpriteStore
					.getEntry((short) (this.imageId + 3200))) != null
					&& !slot.pending) {
				// imageHeight starts at 1 as an unmeasured marker, and the first draw with a
				// loaded image caches the real height.
				if (this.imageHeight == 1) {
					this.imageHeight = slot.image.getHeight();
				}
				// Anchor 33 is HCENTER | BOTTOM, so (idX, idY) is the image's bottom centre.
				g.drawImage(slot.image, this.idX, this.idY, 33); // vẽ
				// obj
			}
		}
	}

	private static int switchValueF(int value) {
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
