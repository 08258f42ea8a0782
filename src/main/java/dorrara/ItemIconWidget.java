/*
 * Paints one menu entry as an item icon beside its name, clipped to a cell centred on the given
 * point. When this entry's slot is the board's selected index and the board is not locked, a name
 * too wide for the view scrolls left by 2 px per paint through the board's shared scrollOffset.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemIconWidget extends MenuItem5 {

	private final int itemIndex;
	private final int slot;
	private Board game;

	public ItemIconWidget(Board game, String s, Task task, int itemIndex, int slot) {
		super(s, task);
		this.game = game;
		this.itemIndex = itemIndex;
		this.slot = slot;
	}

	@Override
	public final void paint(Graphics g, int x, int y) {
		g.setClip(x - game.cellWidth / 2, y - game.cellHeight / 2, game.cellWidth, game.cellHeight);
		SpriteStore.drawSprite(g, (short) (itemIndex + 1600), x - game.cellWidth / 2 + 9, y);
		int textWidth, textX = 0;
		if (slot == game.selectedIndex && !game.locked) {
			if ((textWidth = BitmapFont.defaultFont.stringWidth(Game.instance.values[itemIndex].name)) > game.viewWidth - (game.cellWidth / 2 + 16)) {
				game.scrollOffset += 2;
				if (game.scrollOffset > textWidth - (game.cellWidth / 2 + 30)) {
					// Wrapping to -20, with textX held at 0 while negative, leaves the name still
					// for 10 paints before it scrolls again.
					game.scrollOffset = -20;
				}
			}
			textX = game.scrollOffset;
			if (game.scrollOffset < 0) {
				textX = 0;
			}
		}
		// The text clip starts 18 px into the cell so the name never draws over the icon.
		g.setClip(x - game.cellWidth / 2 + 18, y - game.cellHeight / 2, game.cellWidth - 20, game.cellHeight);
		BitmapFont.defaultFont.drawString(g, Game.instance.values[itemIndex].name, x - game.cellWidth / 2 + 18 - textX, y - BitmapFont.defaultFont.getHeight() / 2, 0);
	}

	private static int normalizeIndex(int i) {
		switch (i) {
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
