/*
 * Sets one menu slot of the owning GameCanvas to state 1 through setSlotState, using the slot
 * number fixed at construction, then clears Game.pendingItem.
 */
package dorrara;

public final class ResetSlotAction implements Task {
    private GameCanvas owner;
    private final short slot;

    public ResetSlotAction(GameCanvas canvas, short s) {
        this.owner = canvas;
        this.slot = s;
    }

    @Override
    public final void execute() {
        // The slot state is changed before the pending item is cleared.
        this.owner.menu.setSlotState(this.slot, 1);
        Game.pendingItem = null;
    }

    private static int mapCode(int i) {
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
