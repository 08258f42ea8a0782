/*
 * A menu entry that draws a GameItem at the given point; when the item is hidden, a filled 16 by
 * 16 square centred on that point is drawn first so the item paints over it. The label and task go
 * to the superclass.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class HighlightCellView extends MenuItem5 {

	private final GameItem cellView;

	public HighlightCellView(final GameState2 gameState2, final String s, final Task gameTask, final GameItem cellView) {
		super(s, gameTask);
		this.cellView = cellView;
	}

	@Override
	public final void paint(final Graphics graphics, final int x, final int y) {
		if (this.cellView.isHidden) {
			graphics.setColor(0x7596F0);
			graphics.fillRect(x - 8, y - 8, 16, 16);
		}
		this.cellView.paint(graphics, x, y);
	}
	
	private static int lookupSize(int step) {
		int delta = 0;
		switch (step) {
		case 1:
			delta = 1; break;
		case 2:
			delta = 2; break;
		case 3:
			delta = 3; break;
		case 4:
			delta = 4; break;
		case 5:
			delta = 5; break;
		default:
			delta = step - step;
		}
		return delta;
	}
}
