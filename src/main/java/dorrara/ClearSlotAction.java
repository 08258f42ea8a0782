/*
 * Task that clears the global Game.pendingItem when run; the canvas passed to the constructor is
 * not kept.
 */
package dorrara;

public final class ClearSlotAction implements Task {
	public ClearSlotAction(GameCanvas canvas) {
	}

	@Override
	public final void execute() {
		// After this runs, pendingItem stays null until something sets it again.
		Game.pendingItem = null;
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
