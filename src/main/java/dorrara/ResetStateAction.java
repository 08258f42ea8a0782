/*
 * Task that rewinds the given dialog script, clearing its waiting flag and setting its index back
 * to 0, and then resets the game through Game.resetGame.
 */
package dorrara;

public final class ResetStateAction implements Task {
	private DialogScript owner;

	public ResetStateAction(DialogScript script) {
		this.owner = script;
	}

	@Override
	public final void execute() {
		this.owner.waiting = false;
		this.owner.index = 0;
		Game.resetGame();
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
