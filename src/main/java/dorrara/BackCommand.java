/*
 * Runs whatever action the screen's session currently binds to its right menu item, then asks the
 * game to refresh.
 */
package dorrara;

// Menu command: runs the session's current menu action and repaints.
public final class BackCommand implements Task {
    private ConnectTask screen;

    public BackCommand(ConnectTask screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        // The action is looked up each time this runs, so rebinding rightItem changes what this
        // command does.
        this.screen.session.rightItem.action.execute();
        Game.refresh();
    }

    private static int switchValue (int j) {
        switch (j) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
