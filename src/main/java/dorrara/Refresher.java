/*
 * Runs as a Task that holds one GameState2 and, when run, passes it to the static
 * GameState2.refresh. All the work is done there.
 */
package dorrara;

public final class Refresher implements Task {
	private GameState2 state;

	public Refresher(GameState2 state) {
		this.state = state;
	}

	@Override
	public final void execute() {
		GameState2.refresh(state);
	}

	private static int pickSpeed(int level) {
		switch (level) {
			case 1:
				return 4 ^ 5;
			case 2:
				return 607 - 172 ^ 0x1b1;
			case 3:
				return 0x72 ^ 0x71;
			case 4:
				return 638 - 180 ^ 0x1ce;
			case 5:
				return 621 - 616;
			default:
				return 479 - 479;
		}
	}
}
