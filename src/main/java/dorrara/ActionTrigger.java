/*
 * A task that, when run, sends one four-field packet through the shared PacketSender naming the
 * target creature's object id and the chosen slot.
 */
package dorrara;

public final class ActionTrigger implements Task {

    private final Creature target;
    private final int slot;

    public ActionTrigger(GameState2 state, Creature target, int slot) {
        this.target = target;
        this.slot = slot;
    }

    @Override
    public final void execute() {
        // Both the second field and the trailing short evaluate to 0 (683 ^ 683, 513 ^ 513); the
        // slot keeps only its low 8 bits, so 200 goes out as -56.
        PacketSender.getInstance().sendFourFields(this.target.objectId, (byte) (683 ^ 683), (byte) this.slot, (short) (513 ^ 513));
    }

    private static int mapIndexToCode(int value) {
        switch (value) {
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
