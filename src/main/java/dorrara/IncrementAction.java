/*
 * Task that adds one to the shared MenuScreen2 counter for the tab that MenuScreen2.getTabIndex
 * picks from the owning ContextMenuBuilder's state.
 */
package dorrara;

public final class IncrementAction implements Task
{
	private ContextMenuBuilder owner;

    public IncrementAction(final ContextMenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
    	final ContextMenuBuilder contextMenuBuilder = this.owner;
        // The owner's state is read when execute runs, not at construction, so a later state
        // change moves which counter grows.
        ++MenuScreen2.counters[MenuScreen2.getTabIndex(contextMenuBuilder.state)];
    }

    private static int indexOrZero(int i) {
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
