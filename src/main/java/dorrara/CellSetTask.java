/*
 * Each call to execute stores a value into the screen's x or y offset table and into the matching
 * cell in UnitController's grid, and then saves the state. The horizontal flag picks both the
 * table and the row: x offsets use row 1 and y offsets use row 0.
 */
package dorrara;

public final class CellSetTask implements Task {

    private PlayScreen grid;
    private final boolean horizontal;
    private final int index;
    private final int value;

    public CellSetTask(PlayScreen grid, boolean horizontal, int index, int value) {
        this.grid = grid;
        this.horizontal = horizontal;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void execute() {
        if (this.horizontal) {
            // activeRow must be set before the cell lookup below, because that lookup reads it to
            // choose the row.
            GameCanvas.activeRow = 1;
            this.grid.xOffsets[this.index] = this.value;
        } else {
            GameCanvas.activeRow = 0;
            this.grid.yOffsets[this.index] = this.value;
        }
        UnitController.cells[GameCanvas.activeRow][this.index].setSlot(this.value, this.horizontal);
        RecordStoreUtil.saveState();
        // Restoring row 0 afterwards means code that runs later sees the default row, not the one
        // used here.
        GameCanvas.activeRow = 0;
    }

    private static int stepOffset(int i) {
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
