package dorrara;

/** The menu entry that shows the player's gear keywords in its label; choosing it leaves the menu. */
public final class ExitTask implements Task {
    @Override
    public final void execute() {
        Game.closeMenu();
    }
}
