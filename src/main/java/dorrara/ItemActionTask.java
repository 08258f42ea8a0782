/*
 * Task that sends the item's name together with the input dialog's current text as two UTF
 * strings, then closes the dialog.
 */
package dorrara;

public final class ItemActionTask implements Task
{
	private final Object item;

	public ItemActionTask(ListScreen menu, Object item)
	{
		this.item = item;
	}

	@Override
	public final void execute()
	{
		// item must be a Sprite, or the cast throws ClassCastException.
		PacketSender.getInstance().sendTwoUTF(((Sprite) this.item).name,
				Game.inputDialog.textField.getText());
		Game.closeDialog();
	}

	private static int pickOffset(int idx)
	{
		switch (idx)
		{
			case 1:
				return 78 ^ 79;
			case 2:
				return 623 ^ 621;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 240 ^ 245;
			default:
				return 886 ^ 886;
		}
	}
}
