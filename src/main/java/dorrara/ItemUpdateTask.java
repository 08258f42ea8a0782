/*
 * Task that sends action 3 with the item's type id through the host game's controller, then closes
 * the dialog.
 */
package dorrara;

public final class ItemUpdateTask implements Task
{
	private ShowInfoCommand host;
	private final CountdownSprite item;

	public ItemUpdateTask(ShowInfoCommand host, CountdownSprite item)
	{
		this.host = host;
		this.item = item;
	}

	@Override
	public final void execute()
	{
		ShowInfoCommand host = this.host;
		// The byte cast keeps only the low 8 bits, so a typeId of 200 is sent as -56.
		this.host.game.controller.sendAction((byte) 3, (byte) this.item.typeId);
		Game.closeDialog();
	}

	private static int pickOffset(int idx)
	{
		switch (idx)
		{
			case 1:
				return 203 ^ 202;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 414 ^ 411;
			default:
				return 0;
		}
	}
}
