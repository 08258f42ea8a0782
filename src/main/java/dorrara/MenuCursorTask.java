/*
 * Runs the action of the menu entry under the grid's cursor.
 */
package dorrara;

public final class MenuCursorTask
		implements Task {
	private GridView cursor;

	public MenuCursorTask(GridView grid) {
		cursor = grid;
	}

	/**
	 * Reads items and cursorIndex only when run, so it acts on whichever entry is selected at that
	 * moment. That element must be a MenuItem5.
	 */
	@Override
	public final void execute() {
		((MenuItem5) cursor.items.elementAt(cursor.cursorIndex)).action.execute();
	}

	/**
	 * Returns 1 to 5 for those indexes (case 3: 422 ^ 421 = 3), else 0.
	 */
	private static int lookupFrame(int index)
	{
		switch (index) {
			case 1: return 0x2fc ^ 0x2fd;
			case 2: return 806 - 804;
			case 3: return 684 - 262 ^ 0x1a5;
			case 4: return 613 - 609;
			case 5: return 0x28 ^ 0x2d;
		}
		return 309 - 309;
	}
}
