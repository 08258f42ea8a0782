package dorrara;

public final class ScreenRefreshAction implements Task {
    public ScreenRefreshAction(ScreenInitializer init) {
    }

    @Override
    public final void execute() {
        Game.refreshScreen();
    }
}
