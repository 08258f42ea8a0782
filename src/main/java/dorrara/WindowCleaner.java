/*
 * Runs as a Task that clears the static Game.activeList to null. The constructor ignores its
 * screen argument.
 */
package dorrara;

public final class WindowCleaner implements Task {
	public WindowCleaner(GameCanvas screen) {
	}

	@Override
	public final void execute() {
		Game.activeList = null;
	}

	private static int pickTone(int level) {
		switch (level) {
			case 1:
				return 0x37d ^ 0x37c;
			case 2:
				return 0x3b3 ^ 0x3b1;
			case 3:
				return 836 - 377 ^ 0x1c8;
			case 4:
				return 137 - 133;
			case 5:
				return 0x1de ^ 0x1db;
			default:
				return 995 - 995;
		}
	}
}
