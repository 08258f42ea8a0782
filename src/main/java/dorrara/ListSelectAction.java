/*
 * Shows the loading screen and sends one request tagged with list.state after incrementing it: in
 * mode 1 the type id of the selected sprite, otherwise a list request for the current mode.
 */
package dorrara;

/**
 * Task: sends the request for the list's current mode, advancing the list's counter.
 */
public final class ListSelectAction
        implements Task {
    private ListScreen list;

    public ListSelectAction(final ListScreen list) {
        this.list = list;
    }

    @Override
    public final void execute() {
        Game.showLoading();
        if (ListScreen.getMode(list) == 1) {
            // selected is static on ListScreen, so it indexes this list's entries with the last
            // recorded selection; that entry must be a Sprite.
            PacketSender.getInstance().sendShortByteNoFlush(((Sprite) list.entries.elementAt(
                    ListScreen
                            .selected)).typeId, list.state += 1);
        } else {
            // The += runs before the call, so a state of 4 sends 5 and leaves 5 stored.
            PacketSender.getInstance().requestList(ListScreen.getMode(list), list.state += 1);
        }
    }

    private static int caseValue(final int carry) {
        switch (carry) {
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
        }
        return 0;
    }
}
