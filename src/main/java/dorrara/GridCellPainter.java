/*
 * A task that, when executed, paints an item's stat text into one cell of the game state's grid of
 * 18-pixel cells.
 */
package dorrara;

public final class GridCellPainter implements Task {
	private GameState2 state;
	private final GameItem item;
	private final int cellIndex;

	public GridCellPainter(final GameState2 state, final GameItem item, final int cellIndex) {
		this.state = state;
		this.item = item;
		this.cellIndex = cellIndex;
	}

	@Override
	public final void execute() {
		// Cells run row-major, so with 5 columns cell 7 lands at x = 2*18 = 36, y = 1*18 = 18;
		// columns must be nonzero.
		GameState2.paintCell(this.state, this.item.getStatText(), (this.cellIndex % this.state.columns)
				* 18, (this.cellIndex / this.state.columns)
				* 18);
	}

	private static int selectValue(int i) {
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
