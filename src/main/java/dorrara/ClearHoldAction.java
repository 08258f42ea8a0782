/*
 * Task that clears Game.activeList when it runs.
 */
package dorrara;

public final class ClearHoldAction implements Task {

    /**
     * The command argument is not kept, so execute depends only on Game's static state.
     */
    public ClearHoldAction(final ActionCommand2 command) {
    }

    @Override
    public final void execute() {
        Game.activeList = null;
    }

    private static int indexOrZero(int n) {
        switch (n) {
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
