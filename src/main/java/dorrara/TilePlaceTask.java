/*
 * Task that places its item into the board's container at the grid cell for index, where cells are
 * 18 pixels square and laid out in rows of board.columns.
 */
package dorrara;

public final class TilePlaceTask implements Task
{
	private GameState2 board;
	private final GameItem tile;
	private final int index;

	public TilePlaceTask(GameState2 board, GameItem tile, int index)
	{
		this.board = board;
		this.tile = tile;
		this.index = index;
	}

	@Override
	public final void execute()
	{
		// With 4 columns, index 6 gives x 36 and y 18; if columns is 0, the division throws
		// ArithmeticException.
		GameState2.placeItem(this.board, this.tile, this.board.container,
				(this.index % this.board.columns) * 18,
				(this.index / this.board.columns) * 18);
	}

	private static int pickOffset(int idx)
	{
		switch (idx)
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
