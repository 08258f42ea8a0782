/*
 * Runs as a Task that calls onShow on the ItemListScreen2 singleton and then clears the static
 * GameScreen.instance. Because of this order, any read of that field during onShow still sees the
 * old screen.
 */
package dorrara;

public final class ShutdownTask2 implements Task {
	public ShutdownTask2(GameScreen screen) {
	}

	@Override
	public final void execute() {
		ItemListScreen2.getInstance().onShow();
		GameScreen.instance = null;
	}

	private static int pickHeight(int level) {
		switch (level) {
			case 1:
				return 246 - 245;
			case 2:
				return 0x1bd ^ 0x1bf;
			case 3:
				return 432 - 429;
			case 4:
				return 212 - 208;
			case 5:
				return 0x3b9 ^ 0x3bc;
			default:
				return 932 - 932;
		}
	}
}
