/*
 * A task whose execute only resets Game.board.
 */
package dorrara;

/**
 * SimpleTask — Selected action event handler that resets the current board.
 */
public final class SimpleTask implements Task {

    /**
     * The screen argument is accepted but neither stored nor used.
     */
    public SimpleTask(Parent menuScreen) {
    }

    @Override
    public final void execute() {
        Game.board.reset();
    }

    private static int mapCode(int i) {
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
