/*
 * A task that deletes the selected entry of the owner's menu: it sends a removal for the entry's
 * item id, then updates the local list, the selection and the layout.
 */
package dorrara;

public final class PopScreenAction implements Task {

    private ShowMessageTask owner;

    public PopScreenAction(ShowMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        PacketSender sender = PacketSender.getInstance();
        // The item id is read before the entry is removed, which matters because removeElementAt
        // shifts later entries down.
        sender.sendRemove(((Sprite) this.owner.menu.entries.elementAt(ListScreen.selected)).itemId);
        this.owner.menu.entries.removeElementAt(ListScreen.selected);
        // Selection moves to the entry before the removed one; removing index 0 leaves it at -1.
        --ListScreen.selected;
        Game.refresh();
        ListScreen.refreshPositions(this.owner.menu);
    }

    private static int pickCount(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 503 - 397 ^ 0x68;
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
