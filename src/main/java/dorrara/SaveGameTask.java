/*
 * Applies every pending entry to the board, sends the selection and its pages through the
 * PacketSender singleton, refreshes the panel list, and closes the menu, in that order.
 */
package dorrara;

public final class SaveGameTask implements Task {

    private Board game;
    private final byte[][] pages;

    public SaveGameTask(Board game, byte[][] pages) {
        this.game = game;
        this.pages = pages;
    }

    @Override
    public final void execute() {
        // Entries are applied from the last index down to the first.
        for (int index = this.game.pendingEntries.size() - 1; index >= 0; index--) {
            EntityRecord item1 = (EntityRecord) this.game.pendingEntries.elementAt(index);
            Board.applyEntry(this.game, item1);
        }
        // The count is read after all entries have been applied, so it reflects any changes those
        // entries made to selectedEntries.
        PacketSender.getInstance().sendShortGrid((short) this.game.selectedEntries.size(), Board.selectionId, this.pages);
        this.game.panel.list.refresh();
        Game.closeMenu();
    }

    private static int stepOffset(int i) {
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
