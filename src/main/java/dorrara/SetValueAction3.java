/*
 * A task that writes a fixed value into one cell of UnitController's grid on the current cursor
 * row and then saves state through RecordStoreUtil. The builder argument is discarded.
 */
package dorrara;

public final class SetValueAction3 implements Task {
    private final int index;
    private final int value;

    public SetValueAction3(MenuBuilder6 builder, int index, int value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final void execute() {
        // The column is offset by 3, so index 0 targets column 3 and index 2 targets column 5. The
        // row comes from GameCanvas.cursorRow when the task runs.
        UnitController.cells[GameCanvas.cursorRow][3 + this.index].setValue(this.value);
        // Saving comes after the write, so the saved state includes the new value.
        RecordStoreUtil.saveState();
    }

    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
