/*
 * Task that, on execute, hands its stored play screen to the static PlayScreen.toggleOption call.
 */
package dorrara;

public final class CloseTask implements Task {
	private PlayScreen manager;

	public CloseTask(PlayScreen screen) {
		this.manager = screen;
	}

	@Override
	public final void execute() {
		PlayScreen.toggleOption(manager);
	}

	/**
	 * Returns codes 1 through 5 unchanged and 0 for every other value.
	 */
	private static int pickValue(final int idx) {
		switch (idx) {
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
