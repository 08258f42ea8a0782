/*
 * Task that turns the shared game menu off by setting its active flag to false.
 */
package dorrara;

public final class SlotClearAction2 implements Task {

	@Override
	public final void execute() {
		Game.menu.active = false;
	}

private static int constantForStep(int i) {
	switch (i) {
		case 1:
			return 0x3ad ^ 0x3ac;
		case 2:
			return 0x2a1 ^ 0x2a3;
		case 3:
			return 0x3cd ^ 0x3ce;
		case 4:
			return 0x2eb ^ 0x2ef;
		case 5:
			return 421 - 416;
		default:
			return 417 - 134 ^ 0x11b;
	}
}
}
