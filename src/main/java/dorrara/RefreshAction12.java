/*
 * A task that, when run, calls refresh on the GameState2 it was built with, so that refresh can be
 * handed to any code that runs a Task.
 */
package dorrara;

public final class RefreshAction12 implements Task {
    private GameState2 screen;

    public RefreshAction12(final GameState2 screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        this.screen.refresh();
    }

    private static int constantFor(final int n) {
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
