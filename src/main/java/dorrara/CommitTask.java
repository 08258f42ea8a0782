/*
 * A task that keeps the MenuScreen2 it is given and, when executed, tells that screen to reload
 * its items.
 */
package dorrara;

public final class CommitTask implements dorrara.Task
{

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickCommitConstant(int tag) {
		switch (tag) {
			case 1:  return 1;
			case 2:  return 2;
			case 3:  return 3;
			case 4:  return 4;
			case 5:  return 5;
			default: return 0;
		}
	}

	private MenuScreen2 screen;

	public CommitTask(MenuScreen2 carousel)
	{
		screen = carousel;
	}

	@Override
	public final void execute()
	{
		screen.reloadItems();
	}
}
