/*
 * A Task that, when executed, calls performAction on the GameState it was built with, so that
 * state can be used wherever a Task is expected.
 */
package dorrara;

public final class ForwardingAction implements Task {
	private GameState target;

	public ForwardingAction(GameState target) {
		this.target = target;
	}

	@Override
	public final void execute() {
		this.target.performAction();
	}

	private static int levelCode(int code) {
		switch(code) {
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
