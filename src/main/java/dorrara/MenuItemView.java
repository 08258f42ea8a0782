/*
 * Draws one menu row: an icon sprite chosen by iconIndex, then the matching session menu entry's
 * title, both clipped to the board's cell size around the given centre.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MenuItemView extends MenuItem5 {
	private GameState2 board;
	private final int iconIndex;
	private final int slot;

	public MenuItemView(GameState2 board, String text, Task task, int iconIndex, int slot) {
		super(text, task);
		this.board = board;
		this.iconIndex = iconIndex;
		this.slot = slot;
	}

	@Override
	public final void paint(Graphics g, int x, int y) {
		g.setClip(x - this.board.width / 2, y - this.board.height / 2, this.board.width, this.board.height);
		SpriteStore.drawSprite(g, (short)(this.iconIndex + 1600), x - this.board.width / 2 + 9, y);
		int scroll = 0;
		// the selected entry's title scrolls when it is wider than the text area
		if(this.slot == this.board.selectedIndex && !this.board.locked) {
			int textWidth;
			if((textWidth = BitmapFont.fontSymbols.stringWidth(Game.session.menuEntries[this.iconIndex].title)) > this.board.textAreaWidth - (this.board.width / 2 + 16)) {
				// The scroll offset lives on the shared board and advances 2 pixels per paint.
				// Past the end it jumps to -20, and since negative offsets draw as 0, the title
				// holds still for 10 paints before scrolling again.
				this.board.scrollOffset += 2;
				if(this.board.scrollOffset > textWidth - (this.board.width / 2 + 30)) {
					this.board.scrollOffset = -20;
				}
			}

			scroll = this.board.scrollOffset;
			if(this.board.scrollOffset < 0) {
				scroll = 0;
			}
		}

		// The second clip starts 18 pixels in, so scrolled text never covers the icon.
		g.setClip(x - this.board.width / 2 + 18, y - this.board.height / 2, this.board.width - 20, this.board.height);
		BitmapFont.fontSymbols.drawText(g, Game.session.menuEntries[this.iconIndex].title, x - this.board.width / 2 + 18 - scroll, y - BitmapFont.fontSymbols.getCharHeight() / 2, 0);
	}

	private static int drawCode(int code) {
		switch(code) {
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
