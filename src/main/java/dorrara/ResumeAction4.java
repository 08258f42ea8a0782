/*
 * Task that closes the current dialog and then the menu, in that order, through the static Game
 * helpers.
 */
package dorrara;

public final class ResumeAction4 implements Task
{
	private ConnectTask task;
	
	public ResumeAction4(ConnectTask task)
	{
		this.task = task;
	}
	
	@Override
	public final void execute()
	{
		ConnectTask current = task;
		Game.closeDialog();
		Game.closeMenu();
	}

	private static int indexOrZero(int i)
	{
		switch(i)
		{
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
