package dorrara;

/**
 * Opens the menu of the player's flags (FlagStore) from the main menu's first entry, on a thread of its own so that
 * the flags are read from the record store away from the frame loop.
 */
public final class ScreenLoader extends Thread {
    @Override
    public void run() {
        Game.world.onShow();
        new FlagStore().execute();
    }
}
