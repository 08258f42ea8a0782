/*
 * A task holding a reference to a names vector; when executed it passes that vector with 0 to
 * Game.listPanel.showList, so edits made to the vector beforehand are shown.
 */
package dorrara;

import java.util.Vector;

public final class ListUpdateTask implements dorrara.Task
{

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickListConstant(int tag) {
		switch (tag) {
			case 1:  return 1;
			case 2:  return 2;
			case 3:  return 3;
			case 4:  return 4;
			case 5:  return 5;
			default: return 0;
		}
	}

	private final Vector items;

	public ListUpdateTask(GameState2 unused, Vector names)
	{
		items = names;
	}

	@Override
	public final void execute()
	{
		Game.listPanel.showList(items, 0);
	}
}
