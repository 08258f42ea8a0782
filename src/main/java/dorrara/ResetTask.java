package dorrara;

import java.util.Vector;

/**
 * One level of the forging screen's level menu (mode 1): sends the focused item, the level and the materials placed
 * (their ids and whether each is held), then waits for the result.
 */
public final class ResetTask implements Task {
    private final ConnectTask owner;
    private final Vector ids;
    private final int level;
    private final Vector held;

    public ResetTask(ConnectTask owner, Vector ids, int level, Vector held) {
        this.owner = owner;
        this.ids = ids;
        this.level = level;
        this.held = held;
    }

    @Override
    public final void execute() {
        Game.closeMenu();
        PacketSender.getInstance().sendParsedPairs(ItemListScreen.focusedItemId, this.ids, this.level, this.held, 0);
        this.owner.session.lastBackCommand = this.owner.session.backCommand;
        this.owner.session.resetAnimation();
    }
}
