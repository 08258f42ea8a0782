/*
 * A Task that clears Game.activeList, shows the GameScreen2 instance, then closes the network
 * connection.
 */
package dorrara;

public final class ResetAction4 implements Task {
    @Override
    public final void execute() {
        Game.activeList = null;
        GameScreen2.getInstance().onShow();
        NetworkConnection.getInstance().close();
    }

    public ResetAction4(GameCanvas canvas) {
    }
}
