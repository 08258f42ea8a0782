/*
 * A Task that subtracts one from the MenuScreen2.counts entry for the tab that getTabIndex picks
 * from the target builder's state.
 */
package dorrara;

public final class TickDecrementer implements Task {
    private ContextMenuBuilder target;

    public TickDecrementer(ContextMenuBuilder target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        MenuScreen2.counts[MenuScreen2.getTabIndex(this.target.state)] -= 1;
    }

    /**
     * Returns 1 through 5 unchanged and 0 otherwise.
     */
    private static int mapIndex(int index) {
        switch (index) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
