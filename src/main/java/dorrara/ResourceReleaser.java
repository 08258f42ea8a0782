/*
 * Task that, when executed, calls release on the board it was built with; the board is fixed at
 * construction, so an instance always releases the same board.
 */
package dorrara;

public final class ResourceReleaser implements Task {
    private Board resources;

    public ResourceReleaser(Board board) {
        this.resources = board;
    }

    @Override
    public final void execute() {
        this.resources.release();
    }

    private static int caseValue(int i) {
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
                return 5 - 5;
        }
    }
}
