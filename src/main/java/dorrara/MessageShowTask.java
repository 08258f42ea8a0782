package dorrara;

/**
 * Task that shows the text looked up by an index on the canvas's current screen.
 */
public final class MessageShowTask implements GameTask {
    private GameCanvas game;
    private final int index;

    public MessageShowTask(GameCanvas game, int index) {
        this.game = game;
        this.index = index;
    }

    @Override
    public final void run() {
        GameCanvas.showMessage(game.screen, GameAssets.getText(this.index), 500);
    }
}
