package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemInfo2 {
	public long expireTime;
	public String name = "";
	public String text = "";
	public byte kind;
	public byte level;
	public short slot;
	public byte frameId = 0;
	public int value;

	public final void draw(Graphics g, int x, int y) {
		SpriteStore.drawSprite(g, (short) (this.frameId + 7500), x, y);
	}

	private static int decodeItemTemp(int value) {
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

	/** A timed effect's state (0 running, 2 or 3 spent), title and detail, its length and start, as the board's labels show it. */
	public int state;
	public String title = "";
	public String detail = "";
	public long durationMinutes;
	public long minutes;
	public long startTime;
	/** The board's notice text and its labels. */
	public String message = "";
	public String labels = "";
}
