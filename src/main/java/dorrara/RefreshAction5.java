package dorrara;

public final class RefreshAction5 implements GameTask {
    private GameState2 target;

    @Override
    public final void run() {
        this.target.refresh();
    }

    public RefreshAction5(GameState2 target) {
        this.target = target;
    }
}
