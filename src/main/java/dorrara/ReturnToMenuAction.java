/*
 * Sends the session's settings id paired with a message shower's state code, then refreshes the
 * game.
 */
package dorrara;

public final class ReturnToMenuAction implements Task {
    private MessageShower messageShower;

    public ReturnToMenuAction(final MessageShower messageShower) {
        super();
        this.messageShower = messageShower;
    }

    @Override
    public final void execute() {
        // Both values are read before Game.refresh() runs, so the packet carries the id and state
        // code as they were before the refresh.
        PacketSender.getInstance().sendBytePairAlt(Game.session.settings.id, this.messageShower.state.code);
        Game.refresh();
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 0x2f6 ^ 0x2f6;
            }
            case 1: {
                return 387 - 218 ^ 0xa8;
            }
            case 2: {
                return 726 - 724;
            }
            case 3: {
                return 0x2eb ^ 0x2e8;
            }
            case 4: {
                return 325 - 291 ^ 0x26;
            }
            case 5: {
                return 503 - 311 ^ 0xc5;
            }
        }
    }
}
