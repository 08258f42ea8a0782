/*
 * Deferred task that draws one item into a board's target at the cell given by a flat index.
 */
package dorrara;

public final class CellDrawAction implements Task {

    private final int index;
    private final GameItem item;
    
    private Board board;

    public CellDrawAction(final Board board, final GameItem item, final int index) {
        this.board = board;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void execute() {
        // Splits the index into column = index % columns and row = index / columns, each 18
        // pixels. With 4 columns, index 6 gives x 36 and y 18.
        Board.drawCell(board, item, board.target,
                index % board.columns * 18,
                index / board.columns * 18);
    }

    private static int indexOrZero(int n) {
        switch (n) {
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
