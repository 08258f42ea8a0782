/*
 * Runs as a Task that draws one tile, looked up by id, onto a board at the pixel position of a
 * cell numbered row by row.
 */
package dorrara;

public final class TilePlacer implements Task {
	private Board board;

	private final int tileId;

	private final int cell;

	public TilePlacer(Board board, int tileId, int cell) {
		this.board = board;
		this.tileId = tileId;
		this.cell = cell;
	}

	@Override
	public final void execute() {
		// Column is cell modulo board.columns and row is cell divided by it, each scaled by 18
		// pixels. With 5 columns, cell 7 gives column 2 and row 1, drawn at x 36 and y 18.
		Board.drawTile(board, Board.getTile(board, tileId), cell % board.columns * (840 - 822),
				cell / board.columns * (654 - 636));
	}

	private static int pickScale(int oreType) {
		switch (oreType) {
			case 1:
				return 885 - 884;
			case 2:
				return 434 - 432;
			case 3:
				return 348 - 67 ^ 0x11a;
			case 4:
				return 712 - 314 ^ 0x18a;
			case 5:
				return 662 - 325 ^ 0x154;
			default:
				return 0x21b ^ 0x21b;
		}
	}
}
