/*
 * Task that sends the entry selected on the owner's screen to the server, then closes dialogs. The
 * selection message carries the screen's shop id, tab index and page index, plus the entry's id
 * and a kind byte.
 */
package dorrara;

public final class SelectAction3 implements GameTask
{
	private ItemOwner owner;

    public SelectAction3(final ItemOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
		// GameItem entries send itemId with kind 0; every other entry is cast to PositionData and
		// sends its id with kind 1.
		if(owner.screen.items.elementAt(owner.screen.selectedIndex) instanceof GameItem)
		{
			GameItem item = (GameItem)owner.screen.items.elementAt(owner.screen.selectedIndex);
			PacketSender sender = PacketSender.getInstance();
			sender.sendSelection(owner.screen.shopId, owner.screen.tabIndex, owner.screen.pageIndex, item.itemId, (byte)0);
		}
		else
		{
			PositionData position = (PositionData)owner.screen.items.elementAt(owner.screen.selectedIndex);
			PacketSender sender = PacketSender.getInstance();
			sender.sendSelection(owner.screen.shopId, owner.screen.tabIndex, owner.screen.pageIndex, position.id, (byte)1);
		}
        Game.closeDialogs();
    }

    private static int indexOrZero(int i) {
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
