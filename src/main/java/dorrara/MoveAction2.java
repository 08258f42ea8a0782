/*
 * A Task that places its record's id on the board at the grid cell for a linear index, laying
 * 18-pixel cells out row by row across the board's column count.
 */
package dorrara;

public final class MoveAction2 implements Task {
    private Board target;
    private final EntityRecord destination;
    private final int index;

    public MoveAction2(Board window, EntityRecord record, int index) {
        this.target = window;
        this.destination = record;
        this.index = index;
    }

    @Override
    public final void execute() {
        // With 5 columns, index 7 gives column 7 % 5 = 2 and row 7 / 5 = 1, so x = 36 and y = 18.
        this.target.placeAt(this.destination.recordId, this.index % this.target.columns * 18,
                this.index / this.target.columns * 18);
    }

    private static int constantFor(int i) {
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
