/*
 * A Task that, when executed, asks the board to select the stored row and column for the record's
 * recordId; all four values are fixed at construction.
 */
package dorrara;

public final class CellAction implements Task {
	
	private GameState2 board;
	
	private final EntityRecord cell;

	private final int row;

	private final int col;

	public CellAction(GameState2 b, EntityRecord c, int r, int column) {
		super();
		board = b;
		cell = c;
		row = r;
		col = column;
	}

	@Override
	public final void execute() {
		board.selectCell(cell.recordId, row, col);
	}
	
	private static int lookupGap(int step) {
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
