/*
 * A task that sends the stored entity record's slot as a short through the shared PacketSender.
 * The Board constructor argument is not kept.
 */
package dorrara;

public final class SendItemAction implements Task {
    private final EntityRecord entry;

    public SendItemAction(Board board, EntityRecord entry) {
        this.entry = entry;
    }

    @Override
    public final void execute() {
        // slot is read when the task runs, so any change to the record after construction is what
        // gets sent.
        PacketSender.getInstance().sendShort(this.entry.slot);
    }

    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
