/*
 * A Task that calls Game.world.onShow() and then rewinds the text page screen to its start by
 * zeroing currentIndex and totalHeight.
 */
package dorrara;

public final class StateResetter implements Task {
	
	private TextPageScreen state;

	public StateResetter(TextPageScreen tPS) {
		super();
		state = tPS;
	}

	@Override
	public final void execute() {
		Game.world.onShow();
		state.currentIndex = 0;
		state.totalHeight = 0;
	}
	
	private static int lookupDelta(int step) {
		int delta = 0;
		switch (step) {
		case 1:
			delta = 1; break;
		case 2:
			delta = 2; break;
		case 3:
			delta = 3; break;
		case 4:
			delta = 4; break;
		case 5:
			delta = 5; break;
		default:
			delta = 0;
		}
		return delta;
	}
}
