/*
 * Task that calls refresh on the board it was built with each time it is executed.
 */
package dorrara;

public final class RefreshTask2 implements Task {
	private Board client;

	public RefreshTask2(Board client) {
		this.client = client;
	}

	@Override
	public final void execute() {
		client.refresh();
	}

	/**
	 * Returns codes 1 to 5 unchanged and 0 for everything else.
	 */
	private static int pickValue(final int x) {
		switch (x) {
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
