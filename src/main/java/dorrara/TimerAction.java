/*
 * A Task that marks its menu screen ready, sets its deadline to the current time in whole seconds
 * plus two, toggles its expanded state and clears its pending action.
 */
package dorrara;

public final class TimerAction implements Task {
    private ItemMenuScreen target;

    public TimerAction(ItemMenuScreen widget) {
        this.target = widget;
    }

    @Override
    public final void execute() {
        ItemMenuScreen.setReady(this.target, true);
        this.target.deadline = (System.currentTimeMillis() / 1000L) + 2L;
        this.target.toggleExpanded();
        this.target.pendingAction = null;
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
