/*
 * Menu entry that passes its label and action to MenuItem5 and whose paint draws a panel, chosen
 * by the model's spawnX, at the given position.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class DrawableItem extends MenuItem5
{
	private final GameConfig model;

	public DrawableItem(Board game, String text, Task action,
			GameConfig model)
	{
		super(text, action);
		this.model = model;
	}

	@Override
	public final void paint(Graphics g, int x, int y)
	{
		GameAssets.drawPanel(g, this.model.spawnX, x, y);
	}

	/**
	 * Returns idx for 1 through 5 and 0 for anything else.
	 */
	private static int offsetFor(int idx)
	{
		switch (idx)
		{
			case 1:
				return 104 ^ 105;
			case 2:
				return 686 ^ 684;
			case 3:
				return 14 ^ 13;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				return 811 - 811;
		}
	}
}
