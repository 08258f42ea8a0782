/*
 * A menu entry that draws an item icon instead of text. The sprite id comes from the palette of
 * the item's tier, offset by 5500.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemRenderer extends MenuItem5 {
	private final GameItem itemData;

	public ItemRenderer(Board b, String label, Task task,
			GameItem itemData) {
		super(label, task);
		this.itemData = itemData;
	}

	@Override
	public final void paint(Graphics graphics, int x, int y) {
		// The sum is narrowed to short. For example, a palette imageIndex of 3 gives sprite 5503;
		// a sum above 32767 would wrap negative.
		SpriteStore.drawSprite(graphics,
				(short) (UnitController.palettes[this.itemData.tier].imageIndex + 5500), x, y);
	}

	private static int mapIndexC(int i) {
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
