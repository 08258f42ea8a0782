/*
 * Back handler for a list menu: a press while detail is shown leaves the detail view and resets
 * its state, and a press outside detail view returns to the parent.
 */
package dorrara;

/**
 * Task: closes the detail view if it is open, otherwise shows the parent.
 */
public final class FlagToggleAction
        implements Task {
    private ListMenu state;

    public FlagToggleAction(final ListMenu state) {
        this.state = state;
    }

    @Override
    public final void execute() {
        if (state.showingDetail) {
            state.showingDetail = false;
            // Restores the normal right button in the right slot.
            state.rightItem = state.rightButton;
            state.detailScroller.reset();
            // Replaced with a one-element array, so detailLines is left neither null nor empty
            // here.
            state.detailLines = new String[]{""};
        } else {
            state.parent.show();
        }
    }

    private static int switchIndex(final int score) {
        switch (score) {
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
        }
        return 0;
    }
}
