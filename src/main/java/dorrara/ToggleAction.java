/*
 * A task that reselects the panel's current mode, passing true as the second argument.
 */
package dorrara;

public final class ToggleAction implements Task {

    private ItemListScreen panel;

    public ToggleAction(ItemListScreen panel) {
        this.panel = panel;
    }

    @Override
    public final void execute() {
        // 267 ^ 268 is 7, which is non-zero, so the flag is always true; the mode is the panel's
        // own mode field, read at run time.
        this.panel.selectMode(this.panel.mode, (267 ^ 268) != 0);
    }

    private static int pickMode(int value) {
        switch (value) {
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
