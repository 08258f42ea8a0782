package dorrara;

/** The command of a text: closes the menu and the text. */
public final class CloseMenuTask implements Task {
    @Override
    public final void execute() {
        Game.closeMenu();
    }
}
