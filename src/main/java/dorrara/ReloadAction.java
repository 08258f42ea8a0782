/*
 * Task that sends an item's cost in a four-argument packet and then closes the menu.
 */
package dorrara;

public final class ReloadAction implements Task {

    private final GameItem item;

    /**
     * The session task argument is not stored; only the item is kept for execute.
     */
    public ReloadAction(final SessionMenuTask task, final GameItem inst) {
        item = inst;
    }

    @Override
    public final void execute() {
        // The cost goes first, followed by the fixed values 0, -1 and 0.
        PacketSender.getInstance().sendIntPair(item.cost, 0, -1, 0);
        Game.closeMenu();
    }

    private static int indexOrZero(int n) {
        switch (n) {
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
