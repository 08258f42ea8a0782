/*
 * A task that, when executed, sends the configuration's viewHeight through the shared PacketSender
 * instance and then hides the game menu. The select command passed to the constructor is not kept.
 */
package dorrara;

public final class EntityRemover implements Task {
    private final GameConfig sprite;

    public EntityRemover(SelectItemCommand3 selectCommand, GameConfig GameConfig) {
        this.sprite = GameConfig;
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendByteRecycle(this.sprite.viewHeight);
        Game.hideMenu();
    }
}
