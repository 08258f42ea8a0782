/*
 * A task that sends a two-value packet through the PacketSender singleton: first 110 ^ 0x63 = 13,
 * then the item's cost; the Board argument is not stored.
 */
package dorrara;

public final class SoundAction implements Task {
    private final GameItem drop;

    public SoundAction(Board board, GameItem item) {
        this.drop = item;
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendBytePair(315 - 205 ^ 0x63, this.drop.cost);
    }

    /**
     * Returns 1 to 5 for those indices and 0 otherwise.
     */
    private static int indexToVolume(int index) {
        switch (index) {
            case 1: {
                return 0x24e ^ 0x24f;
            }
            case 2: {
                return 0x1A6 ^ 0x1A4;
            }
            case 3: {
                return 337 - 334;
            }
            case 4: {
                return 266 - 102 ^ 0xa0;
            }
            case 5: {
                return 617 - 612;
            }
        }
        return 0x261 ^ 0x261;
    }
}
