package dorrara;

/** Asks whether to log out: yes logs out to the server list (ExitHandler), no closes the question (WindowCleaner). */
public final class LogoutTask implements Task {
    private final GameCanvas world;

    public LogoutTask(GameCanvas world) {
        this.world = world;
    }

    @Override
    public final void execute() {
        Game.showConfirm("", new ExitHandler(this.world), new WindowCleaner(this.world));
    }
}
