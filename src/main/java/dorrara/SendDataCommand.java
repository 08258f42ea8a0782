/*
 * Task that sends the player's id and the owning item detail's selected index as a byte pair, then
 * shows the waiting screen.
 */
package dorrara;

public final class SendDataCommand implements Task {

    private ItemDetailAction owner;

    public SendDataCommand(ItemDetailAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Both values are read when the task runs, not when it is built, so the latest selection
        // is sent.
        PacketSender.getInstance().sendBytePairAlt(Game.instance.player.id, owner.detail.selectedIndex);
        Game.showWaiting();
    }

    private static int codeFor(int key) {
        switch (key) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
