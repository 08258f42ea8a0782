/*
 * Clears the game's active list when run; the owner argument is not kept.
 */
package dorrara;

public final class ClearWindowAction3 implements Task {
    public ClearWindowAction3(ConnectAction2 owner) {
    }

    @Override
    public final void execute() {
        Game.activeList = null;
    }
}
