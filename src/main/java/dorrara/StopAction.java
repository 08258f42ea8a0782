/*
 * A task that sets ItemListScreen's shared confirmed flag and then refreshes the game. The stored
 * SelectionAction2 owner is not read during execution.
 */
package dorrara;

public final class StopAction implements Task {
    private SelectionAction2 owner;

    public StopAction(SelectionAction2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        SelectionAction2 selection;
        // The flag is set before the refresh, so it is already true while Game.refresh runs.
        ItemListScreen.confirmed = true;
        Game.refresh();
    }

    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
