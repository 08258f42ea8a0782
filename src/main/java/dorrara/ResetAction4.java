package dorrara;

public final class ResetAction4 implements GameTask {
    @Override
    public final void run() {
        Game.currentTask = null;
        GameScreen2.getInstance().onShow();
        NetworkConnection.getInstance().close();
    }

    public ResetAction4(GameCanvas canvas) {
    }
}
