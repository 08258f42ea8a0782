/*
 * Each call to execute writes an amount and flag into one cell of UnitController's grid, in
 * whatever row GameCanvas.activeRow holds at that moment, and then saves everything through
 * RecordStoreUtil.
 */
package dorrara;

public final class CellActionTask implements Task {

    private final int index;
    private final int amount;
    private final boolean flag;

    public CellActionTask(Board game, int index, int amount, boolean flag) {
        this.index = index;
        this.amount = amount;
        this.flag = flag;
    }

    @Override
    public final void execute() {
        // The row comes from shared static state, so whichever row was last made active decides
        // which cell changes.
        UnitController.cells[GameCanvas.activeRow][this.index].assign(this.amount, this.flag);
        RecordStoreUtil.saveAll();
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
