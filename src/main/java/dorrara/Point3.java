/*
 * Plain holder of an x, y position and a frame tick, all set by the constructor.
 */
package dorrara;

public final class Point3 {
	public int posX;
	public int posY;
	public int frame;

	public Point3(int x, int y, int tick) {
		posX = x;
		posY = y;
		frame = tick;
	}

	/**
	 * Returns 1 to 5 for those indexes (case 2: 332 ^ 334 = 2), else 0.
	 */
	private static int lookupStep(int index)
	{
		switch (index) {
			case 1: return 0x12f ^ 0x12e;
			case 2: return 655 - 323 ^ 0x14e;
			case 3: return 0x268 ^ 0x26b;
			case 4: return 70 - 66;
			case 5: return 796 - 434 ^ 0x16f;
		}
		return 0x14f ^ 0x14f;
	}
}
