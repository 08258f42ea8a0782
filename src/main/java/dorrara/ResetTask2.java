/*
 * On run, removes the local player's entry from the game state's items by player id, marks the
 * player inactive and clears the current dialog.
 */
package dorrara;

public final class ResetTask2 implements GameTask {

    public ResetTask2(DialogOpenAction action) {
    }

    @Override
    public final void run() {
        // The id is read before active is cleared, and both steps need Game.state.player to be
        // non-null.
        Game.state.items.removeEntry(Game.state.player.playerId);
        Game.state.player.active = false;
        Game.currentDialog = null;
    }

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
