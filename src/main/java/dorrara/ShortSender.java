/*
 * A Task that sends the width of the currently selected list entry over the game connection. It
 * reads the entry at the shared ListScreen.selected index from the screen's entries and writes
 * that width as a short into a message tagged -53. That message then goes out through the
 * PacketSender singleton's connection.
 */
package dorrara;

public final class ShortSender implements Task {
	private ListScreen screen;

	public ShortSender(ListScreen listScreen) {
		this.screen = listScreen;
	}

	@Override
	public final void execute() {
		final PacketSender sender = PacketSender.getInstance();
		// The index is a static on ListScreen, not read from this screen instance, and the element
		// must be a CellData or the cast throws.
		short width = ((CellData) this.screen.entries
				.elementAt(ListScreen.selected)).width;
		DataBuffer message = new DataBuffer((byte) -53);
		try {
			// A write failure is only printed, and the message is still sent without the width.
			message.getDataOut().writeShort(width);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sender.connection.send(message);
	}

	private static int mapIndexB(int i) {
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
