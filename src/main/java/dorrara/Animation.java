/*
 * Plays a one-shot frame sequence at a fixed point: update steps a frame every second tick and,
 * past the last table entry, rewinds to frame 0 and sets done and finished; paint draws the
 * current frame's cell.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Animation extends PositionedDrawable
{
	private int tick;
	private int frame;
	private byte index;

	private static byte[] frameLengths;

	private static final byte[][] frameTable;

	static
	{
		frameLengths = new byte[] { 15 };

		frameTable = new byte[][] { { 0, 1, 2, 1, 0, 1, 2, 0 } };
	}

	public Animation(int x, int y, int dir)
	{
		this.x = x;
		this.y = y;
		this.index = 0;
	}

	@Override
	public final void paint(Graphics g)
	{
		// frameLengths[index] (15) picks the asset, and with it the column width and row read from
		// AnimatedSprite10; the cell's x offset is the frame number times that width, and anchor
		// 33 is HCENTER | BOTTOM.
		GameAssets.drawCell(g, frameLengths[this.index], 0,
				frameTable[this.index][this.frame]
						* AnimatedSprite10.colScale[frameLengths[this.index]],
				AnimatedSprite10.rowBase[frameLengths[this.index]],
				AnimatedSprite10.colScale[frameLengths[this.index]], this.x,
				this.y, 33);
	}

	@Override
	public final void update()
	{
		this.tick += 1;
		// Eight frames at one per two ticks make the sequence last 16 updates.
		if (this.tick % 2 == 0)
		{
			this.frame += 537 ^ 537 ^ 1;
			if (this.frame >= frameTable[this.index].length)
			{
				this.frame = 695 ^ 695;
				this.done = this.finished = true;
				this.visible = ((22 << 1) ^ 133 ^ (47 << 5)) != 0;
			}
		}
	}

	private static int switchOffset(int idx)
	{
		switch (idx)
		{
			case 1:
				return 224 ^ 225;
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

	/** Set once the animation has played through. */
	public boolean done;
	public boolean finished;
}
