/*
 * A task that forwards its run to the redraw method of the Board given at construction.
 */
package dorrara;

public final class RepaintAction implements Task {

    private Board screen;

    public RepaintAction(Board screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        // The screen must be non-null; a null from the constructor only fails here, when the task
        // is executed.
        this.screen.redraw();
    }

    private static int pickSpan(int value) {
        switch (value) {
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
