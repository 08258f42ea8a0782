/*
 * Deactivates the menu screen state held by a ContextMenuBuilder, clears its selection and
 * refreshes its soft keys.
 */
package dorrara;

public final class ResetAction10 implements Task {
    private ContextMenuBuilder session;

    public ResetAction10(ContextMenuBuilder session) {
        super();
        this.session = session;
    }

    @Override
    public final void execute() {
        MenuScreen2.setActive(this.session.state, false);
        // An index of -1 leaves no entry selected. The soft keys are refreshed only after the
        // selection is cleared, so they see the new state.
        this.session.state.selectedIndex = -1;
        this.session.state.updateSoftKeys();
    }

    private static int codeForCase(final int n) {
        return switch (n) {
            case 5 -> 5;
            case 4 -> 4;
            case 3 -> 3;
            case 2 -> 2;
            case 1 -> 1;
            default -> 0;
        };
    }
}
