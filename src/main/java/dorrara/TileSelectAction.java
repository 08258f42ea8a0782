/*
 * Places the tile for a stored tile id on a board at the pixel position of a stored slot.
 */
package dorrara;

public final class TileSelectAction implements Task
{

    public TileSelectAction(Board board, int tileId, int slot)
    {
        this.board = board;
        this.tileId = tileId;
        this.slot = slot;
    }

    @Override
    public final void execute()
    {
        // The slot is a row-major index over the board's columns with 18-pixel cells. Example: 10
        // columns and slot 23 give x = 3*18 = 54 and y = 2*18 = 36.
        Board.placeTile(board, Board.tileFor(tileId), slot % board.columns * 18, slot / board.columns * 18);
    }

	private static int lookupConst(int value) {
        switch (value) {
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

    private Board board;
    private final int tileId;
    private final int slot;
}
