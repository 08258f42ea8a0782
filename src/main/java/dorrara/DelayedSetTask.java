package dorrara;

/**
 * Task that forwards a slot, a mode byte and a value to the canvas's handler.
 */
public final class DelayedSetTask implements GameTask {
    private GameCanvas game;
    private final int slot;
    private final byte mode;
    private final int param;

    public DelayedSetTask(GameCanvas game, int slot, byte mode, int param) {
        this.game = game;
        this.slot = slot;
        this.mode = mode;
        this.param = param;
    }

    @Override
    public final void run() {
        game.handler.apply(this.slot, this.mode, this.param);
    }
}
