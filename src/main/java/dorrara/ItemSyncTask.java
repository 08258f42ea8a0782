/*
 * Task that, on each execute, sends a byte pair with code 11 and the stored item's cost through
 * the shared packet sender.
 */
package dorrara;

public final class ItemSyncTask implements Task {
	private final GameItem item;

	public ItemSyncTask(Board board, GameItem item) {
		this.item = item;
	}

	@Override
	public final void execute() {
		PacketSender.getInstance().sendBytePair(11, item.cost);
	}

	private static int pickValue(final int c) {
		switch (c) {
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
