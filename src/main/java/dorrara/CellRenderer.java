/*
 * Draws one board cell as a Task, choosing the item renderer or the plain cell renderer by the
 * type of the element stored at its fixed index.
 */
package dorrara;

public final class CellRenderer implements Task {

	private GameState2 board;
	private final int index;

	public CellRenderer(GameState2 board, int index) {
		this.board = board;
		this.index = index;
	}

	@Override
	public final void execute() {
		// Index 9 on a 4-column board with cellSize 16 lands at x 16, y 32; any element that is
		// not a GameItem must be a PositionData, or the cast fails.
		if (this.board.items.elementAt(this.index) instanceof GameItem) {
			GameState2.drawItem(
					this.board,
					((GameItem) this.board.items.elementAt(this.index)).getSummary(),
					(this.index % this.board.columns) * this.board.cellSize,
					(this.index / this.board.columns) * this.board.cellSize);
		} else {
			this.board.drawCell(
					(PositionData) this.board.items.elementAt(this.index),
					(this.index % this.board.columns) * this.board.cellSize,
					(this.index / this.board.columns) * this.board.cellSize);
		}
	}
}
