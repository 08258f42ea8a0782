package dorrara;

/**
 * Task that hands the canvas's current screen and its parent screen to
 * {@link GameCanvas#openScreen}.
 */
public final class ScreenRefreshTask implements GameTask {
    private GameCanvas game;

    public ScreenRefreshTask(GameCanvas game) {
        this.game = game;
    }

    @Override
    public final void run() {
        GameCanvas.openScreen(game.screen.parent, game.screen);
    }
}
