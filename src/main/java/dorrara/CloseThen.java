package dorrara;

/** The command of a text: closes the text, then runs the task. */
public final class CloseThen implements Task {
    private final Task then;

    public CloseThen(Task then) {
        this.then = then;
    }

    @Override
    public final void execute() {
        Game.closeMenu();
        this.then.execute();
    }
}
