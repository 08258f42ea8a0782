/*
 * When run, clears the game's active list, shows the shared game screen and then closes the shared
 * network connection, in that order.
 */
package dorrara;

public final class CleanupTask
implements Task {
    public CleanupTask(GameCanvas gameCanvas) {
    }

    @Override
    public final void execute() {
        Game.activeList = null;
        GameScreen2.getInstance().onShow();
        NetworkConnection.getInstance().close();
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value.
     */
    private static int lookupValue(int n2) {
        switch (n2) {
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
        }
        return 0;
    }
}
