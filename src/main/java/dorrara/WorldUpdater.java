/*
 * Runs as a Task that holds one MenuScreen2 and forwards each execute call to its handleSelect
 * method.
 */
package dorrara;

public final class WorldUpdater implements Task {
	private MenuScreen2 world;

	public WorldUpdater(MenuScreen2 world) {
		this.world = world;
	}

	@Override
	public final void execute() {
		world.handleSelect();
	}

	private static int pickWidth(int level) {
		switch (level) {
			case 1:
				return 764 - 763;
			case 2:
				return 628 - 497 ^ 0x81;
			case 3:
				return 33 - 30;
			case 4:
				return 0x323 ^ 0x327;
			case 5:
				return 13 - 8;
			default:
				return 361 - 361;
		}
	}
}
