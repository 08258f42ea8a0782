/*
 * When executed, closes the game's menu and then refreshes the screen; the ConnectTask given to
 * the constructor is stored in holder.
 */
package dorrara;

public final class ShutdownTask implements Task {

    public ShutdownTask(ConnectTask activity) {
        this.holder = activity;
    }

    @Override
    public final void execute() {
        Game.closeMenu();
        // The refresh follows the close, so the redraw reflects the menu already closed.
        Game.refreshScreen();
    }

    private ConnectTask holder;

    private static int pickConstant(int seed) {
        switch (seed) {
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
