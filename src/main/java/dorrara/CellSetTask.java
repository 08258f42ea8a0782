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
            GameCanvas.activeSet = 1;
            this.grid.xOffsets[this.index] = this.value;
        } else {
            GameCanvas.activeSet = 0;
            this.grid.yOffsets[this.index] = this.value;
        }
        UnitController.cells[GameCanvas.activeSet][this.index].setSlot(this.value, this.horizontal);
        RecordStoreUtil.saveState();
        GameCanvas.activeSet = 0;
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
