/*
 * Task bound to one ListScreen: it calls onShow on the screen's current overlay, removes every
 * entry, then passes null to ListScreen.clearOverlay.
 */
package dorrara;

public final class ListClearer implements Task {
    private ListScreen owner;

    public ListClearer(ListScreen listScreen) {
        this.owner = listScreen;
    }

    @Override
    public final void execute() {
        // The overlay is read before clearOverlay runs, so onShow reaches the overlay in place
        // when the task runs.
        ListScreen.getOverlay(this.owner).onShow();
        this.owner.entries.removeAllElements();
        ListScreen.clearOverlay(this.owner, null);
    }

    private static int mapIndex(int index) {
        switch (index) {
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
