/*
 * Task that flips a login screen's remembered flag on each run, reading it through
 * LoginScreen.isRemembered and writing the opposite back with setRemembered.
 */
package dorrara;

public final class ToggleFlagAction2 implements Task {
	private LoginScreen owner;

	public ToggleFlagAction2(LoginScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void execute() {
		LoginScreen screen = this.owner;
		boolean remembered;
		// Same as storing the negated value; two runs restore the original flag.
		if(!LoginScreen.isRemembered(screen)) {
			remembered = true;
		} else {
			remembered = false;
		}

		LoginScreen.setRemembered(screen, remembered);
	}

	private static int mapCode(int code) {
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
