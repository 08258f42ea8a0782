/*
 * Places the item held in one slot of a grid state at the pixel position of a numbered cell when
 * the task runs.
 */
package dorrara;

public final class GridCommand implements Task {
    private final int cell;
    private GameState2 grid;
    private final int slot;

    public GridCommand(GameState2 gameState, int item, int cell) {
        super();
        this.grid = gameState;
        this.slot = item;
        this.cell = cell;
    }

    @Override
    public final void execute() {
        // The cell index is read row by row using the grid's column count, in 18-pixel steps. For
        // example, with 5 columns cell 7 lands at x = 2*18 = 36 and y = 1*18 = 18.
        GameState2.placeItem(this.grid, GameState2.itemInSlot(this.grid, this.slot), this.cell % this.grid.columns * 18,
                this.cell / this.grid.columns * 18);
    }

    private static int selectCode(final int n) {
        switch (n) {
            case 4:
                return 4;
            case 2:
                return 2;
            case 5:
                return 5;
            case 3:
                return 3;
            case 1:
                return 1;
            default:
                return 0;
        }
    }
}
