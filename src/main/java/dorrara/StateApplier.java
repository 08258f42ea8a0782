/*
 * A task that makes its DialogScript the active dialog and starts it at the world's current focus
 * point with the script's entryId.
 */
package dorrara;

public final class StateApplier implements Task{
	private final DialogScript owner;

	public StateApplier(DialogScript owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		// The assignment comes first, so GameCanvas.activeDialog already refers to owner while
		// start runs.
		GameCanvas.activeDialog = owner;
		GameCanvas.activeDialog.start(Game.world.focusX, Game.world.focusY, owner.entryId);
	}

	private static int selectValue(int value) {
		switch (value) {
			case 1: {
				return 0xC9 ^ 0xC8;
			}
			case 2: {
				return 0x2D ^ 0x2F;
			}
			case 3: {
				return 0x29A ^ 0x299;
			}
			case 4: {
				return 0x3E0 ^ 0x3E4;
			}
			case 5: {
				return 14-9;
			}
		}
		return 0x82 ^ 0x82;
	}
}
