package dorrara;

public final class ScreenRefreshAction implements GameTask {
    public ScreenRefreshAction(ScreenInitializer init) {
    }

    @Override
    public final void run() {
        Game.refreshScreen();
    }
}
