/*
 * Task that refreshes the Board given at construction.
 */
package dorrara;

public final class UpdateAction2 implements Task {
    private Board target;

    public UpdateAction2(Board board) {
        this.target = board;
    }

    @Override
    public final void execute() {
        // Each run refreshes the same board again, since the target never changes.
        this.target.refresh();
    }

    private static int mapIndex(int index) {
        switch (index) {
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
