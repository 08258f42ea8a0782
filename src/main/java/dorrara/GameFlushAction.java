/*
 * Dispatches the hero's sprite id with argument 0 through the canvas dispatcher, casting the hero
 * to Sprite to reach its id.
 */
package dorrara;

public final class GameFlushAction implements GameTask {
    private GameCanvas core;

    public GameFlushAction(GameCanvas core) {
        this.core = core;
    }

    @Override
    public final void run() {
        this.core.dispatcher.dispatch(((Sprite)this.core.hero).spriteId, 273 - 273);
    }
}
