/*
 * Task that LevelSubmitAction hands to its confirm dialog: when run it sends the accepted value
 * through PacketSender for the owner's session state, then refreshes the screen.
 */
package dorrara;

public final class DispatchAction implements Task {
    private LevelSubmitAction owner;
    private final int index;

    public DispatchAction(LevelSubmitAction owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void execute() {
        LevelSubmitAction action = this.owner;
        Launcher launcher = this.owner.levelField;
        ContextMenuBuilder builder = this.owner.levelField.session;
        // With a negative pending id nothing is sent and the screen is not refreshed.
        if (this.owner.levelField.session.state.pending >= 0) {
            PacketSender sender = PacketSender.getInstance();
            LevelSubmitAction action2 = this.owner;
            Launcher launcher2 = this.owner.levelField;
            ContextMenuBuilder builder2 = this.owner.levelField.session;
            // The order code works out to 384 ^ 385 = 1, and index carries the value the player
            // confirmed.
            sender.sendShortIntOrder(this.owner.levelField.session.state.pending, 872 - 488 ^ 385, this.index);
            Game.refreshScreen();
        }
    }
}
