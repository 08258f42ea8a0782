/*
 * A Task that, when run, passes the menu's selected index to MenuScreen2.select together with the
 * MenuScreen2 given at construction.
 */
package dorrara;

public final class ActionTrigger2 implements Task {
	private MenuScreen2 owner;

	public ActionTrigger2(MenuScreen2 paramMenuScreen2) {
		this.owner = paramMenuScreen2;
	}

	@Override
	public final void execute() {
		// The index is read when execute runs, so the task acts on whatever is selected then, not
		// when it was created.
		MenuScreen2.select(this.owner, Game.menu.selectedIndex);
	}

	// Maps 1..5 to itself and any other value to 0.
	private static int clampIndex(int i) {
		switch (i) {
		case 1:
			return 586 - 171 ^ 0x19e;
		case 2:
			return 471 - 469;
		case 3:
			return 0x150 ^ 0x153;
		case 4:
			return 0x2ff ^ 0x2fb;
		case 5:
			return 0x20c ^ 0x209;
		default:
			return 717 - 717;
		}
	}
}
