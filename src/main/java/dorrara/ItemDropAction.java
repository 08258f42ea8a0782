/*
 * Task that holds a creature and a count from construction and, when run, sends the creature's
 * entity id, a zero byte, the count and a zero short through the PacketSender singleton; the Board
 * argument is ignored.
 */
package dorrara;

/**
 * Task that sends the creature's entity id together with the stored count through the packet
 * sender.
 */
public final class ItemDropAction implements Task {
    public ItemDropAction(Board board, Creature creature, int count) {
        this.creature = creature;
        this.count = count;
    }

    private final Creature creature;
    private final int count;

    @Override
    public final void execute() {
        // The byte cast keeps only the low 8 bits of count, so 300 is sent as 44 and 200 as -56.
        PacketSender.getInstance().sendFourFields(creature.entityId, (byte)0, (byte)count, (short)0);
    }

    private static int indexOrZero(int value) {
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
