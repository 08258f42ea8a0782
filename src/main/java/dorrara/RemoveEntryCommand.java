/*
 * Task that removes one position entry from a board and adds one unit to the amount of the record
 * that entry refers to.
 */
package dorrara;

public final class RemoveEntryCommand implements Task {
    private Board owner;
    private final PositionData entry;

    public RemoveEntryCommand(final Board owner, final PositionData entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void execute() {
        // entry.height is the lookup id. The amount grows by exactly 1 before the removal, so if
        // the lookup throws, the entry stays on the board.
        EntityRecord.findById(entry.height).amount += 600 - 599;
        this.owner.positions.removeElement(this.entry);
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 903 - 477 ^ 0x1ab;
            }
            case 2 -> {
                return 0x14f ^ 0x14d;
            }
            case 3 -> {
                return 419 - 110 ^ 0x136;
            }
            case 4 -> {
                return 583 - 579;
            }
            case 5 -> {
                return 750 - 745;
            }
            default -> {
                return 575 - 575;
            }
        }
    }
}
