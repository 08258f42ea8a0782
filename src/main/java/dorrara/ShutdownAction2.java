/*
 * Task that tears down the session and returns to a fresh screen.
 */
package dorrara;

public final class ShutdownAction2 implements Task {

    public ShutdownAction2(final Game game) {
    }

    @Override
    public final void execute() {
        // Runs in this order: it resets the retry state, closes the menu, resets the game, closes
        // the network connection, loads level 0 with no data and shows the screen.
        ConnectionRetry.reset();
        Game.closeMenu();
        Game.instance.reset();
        NetworkConnection.getInstance().close();
        TileMap2.loadLevel(0, null);
        GameScreen2.getInstance().onShow();
    }

    private static int indexOrZero(int n) {
        switch (n) {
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
