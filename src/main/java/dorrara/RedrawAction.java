/*
 * Passes the grid state it was built with to GameState2.redraw when run.
 */
package dorrara;

public final class RedrawAction implements Task {
    private GameState2 grid;

    public RedrawAction(final GameState2 grid) {
        super();
        this.grid = grid;
    }

    @Override
    public final void execute() {
        GameState2.redraw(this.grid);
    }

    /**
     * Returns n for 1 through 5 and 0 otherwise.
     */
    private static int codeForCase(final int n) {
        return switch (n) {
            case 5 -> 5;
            case 4 -> 4;
            case 3 -> 3;
            case 2 -> 2;
            case 1 -> 1;
            default -> 0;
        };
    }
}
