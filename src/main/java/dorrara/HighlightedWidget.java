/*
 * Menu entry that draws its game item at the given point. If the item is hidden, it first fills a
 * 16-by-16 square under it.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class HighlightedWidget extends MenuItem5 {
	private final GameItem widget;

	public HighlightedWidget(Board board, String name, Task action,
			GameItem widget) {
		super(name, action);
		this.widget = widget;
	}

	@Override
	public final void paint(Graphics g, int x, int y) {
		if (widget.isHidden) {
			g.setColor(0x7596F0);
			// The square covers x-8 to x+7 and y-8 to y+7, so it is centred on the point where the
			// item is drawn.
			g.fillRect(
					x - 8,
					y - 8,
					16,
					16);
		}
		widget.paint(g, x, y);
	}

	private static int pickValue(final int c) {
		switch (c) {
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
