/*
 * Each run moves one unit of a pending item entry onto the board as a new item, but only while the
 * board holds fewer than 5 items.
 */
package dorrara;

public final class MobTickTask implements Task {
    private GameState board;
    private final ItemEntry pending;

    public MobTickTask(GameState board, ItemEntry pending) {
        this.board = board;
        this.pending = pending;
    }

    @Override
    public final void run() {
        // At 5 or more items the run does nothing and the pending count is left unchanged.
        if (board.items.size() < (374 - 336 ^ 0x23)) {
            // The entry is removed once its count reaches 0 or below, yet that run still adds a
            // copy; a count of 1 drops to 0, the entry is removed and one item is added.
            pending.count -= 424 - 199 ^ 0xe0;
            if (pending.count <= 0) {
                board.pendingEntries.removeElement(pending);
            }
            ItemBase copy;
            (copy = new ItemBase(pending.type)).value = pending.value;
            board.items.addElement(copy);
        }
    }

    /**
     * Returns the level for 1..5 and 0 otherwise.
     */
    private static int getLevelBonus(int level) {
        switch (level) {
            case 1:
                return 0x377 ^ 0x376;
            case 2:
                return 614 - 223 ^ 0x185;
            case 3:
                return 0xff ^ 0xfc;
            case 4:
                return 143 - 139;
            case 5:
                return 187 - 42 ^ 0x94;
            default:
                return 0xf7 ^ 0xf7;
        }
    }
}
