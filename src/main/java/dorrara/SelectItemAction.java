/*
 * Sends the currently selected list item through the packet sender and closes the dialog. A
 * GameItem sends its cost with a final 0; anything else is cast to PositionData and sends its
 * width with a final 1.
 */
package dorrara;

public final class SelectItemAction implements Task {
	private LevelCheck menu;

	public SelectItemAction(LevelCheck menu) {
		this.menu = menu;
	}

	@Override
	public final void execute() {
		if(this.menu.state.items.elementAt(this.menu.state.selectedIndex) instanceof GameItem) {
			GameItem item = (GameItem)this.menu.state.items.elementAt(this.menu.state.selectedIndex);
			PacketSender.getInstance().sendShortsAndBytes(0, 0, 0, item.cost, 0);
		} else {
			// An element of any other type throws ClassCastException here, and closeDialog is then
			// skipped.
			PositionData position = (PositionData)this.menu.state.items.elementAt(this.menu.state.selectedIndex);
			PacketSender.getInstance().sendShortsAndBytes(0, 0, 0, position.width, 1);
		}

		Game.closeDialog();
	}

	private static int selectCode(int code) {
		switch(code) {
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
