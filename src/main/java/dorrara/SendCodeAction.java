/*
 * Sends a packet made of the id reached through owner.loader.source.owner, the constant 2 and the
 * stored code, then closes the menu.
 */
package dorrara;

/**
 * Send code action - Sends a packet and closes menu
 */
public final class SendCodeAction implements Task {

    private PageOpenAction owner;
    private final int code;

    public SendCodeAction(PageOpenAction action, int code) {
        this.owner = action;
        this.code = code;
    }

    @Override
    public final void execute() {
        // If any link in this field chain is null, the call throws before closeMenu runs, leaving
        // the menu open.
        PacketSender.getInstance().sendShortIntOrder(this.owner.loader.source.owner.id, 2, this.code);
        Game.closeMenu();
    }

    // Maps 1..5 to itself and anything else to 0.
    private static int indexOrZero(int i) {
        switch (i) {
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
