package dorrara;

/**
 * RefreshCommand2 - a command that refreshes a board.
 */
public final class RefreshCommand2 implements Task {

    /** The board to refresh. */
    private Board canvas;

    /** Constructs the command for the given board. */
    public RefreshCommand2(Board canvas) {
        this.canvas = canvas;
    }

    /**
     * Executes the refresh by delegating to board.refresh().
     * The 'execute()' method is part of the Task interface.
     */
    @Override
    public final void execute() {
        canvas.refresh();
    }

    private static int mapCode(final int index) {
        switch (index) {
            default: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
    }

}
