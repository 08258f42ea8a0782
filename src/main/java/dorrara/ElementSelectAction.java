/*
 * When executed, passes the currently selected entry of a ListScreen to that screen's onSelect
 * handler.
 */
package dorrara;

public final class ElementSelectAction implements Task {
    private ListScreen listScreen;

    public ElementSelectAction(final ListScreen listScreen) {
        super();
        this.listScreen = listScreen;
    }

    @Override
    public final void execute() {
        final ListScreen target = this.listScreen;
        final ListScreen source = this.listScreen;
        // The index comes from the static ListScreen.selected, which every ListScreen shares, and
        // is read when the task runs. It must therefore fall within this screen's entries at that
        // moment.
        target.onSelect(source.entries.elementAt(ListScreen.selected));
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 0xac ^ 0xac;
            }
            case 1: {
                return 67 - 66;
            }
            case 2: {
                return 401 - 352 ^ 0x33;
            }
            case 3: {
                return 832 - 829;
            }
            case 4: {
                return 0x31b ^ 0x31f;
            }
            case 5: {
                return 0x82 ^ 0x87;
            }
        }
    }
}
