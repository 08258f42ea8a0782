/*
 * Defers a call to sendSelectedAction on the MenuScreen5 given to the constructor until the task
 * is executed.
 */
package dorrara;

public final class FlushTask implements Task {

    private MenuScreen5 target;

    public FlushTask(MenuScreen5 activateAction) {
        target = activateAction;
    }

    @Override
    public final void execute() {
        // The target is fixed at construction, so each execute acts on that same screen, and a
        // null target throws NullPointerException here.
        target.sendSelectedAction();
    }

    private static int pickConstant(int seed) {
        switch (seed) {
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
