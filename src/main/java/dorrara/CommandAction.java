/*
 * Task that applies a stored short code to the game grid at a fixed x,y and then refreshes the
 * screen; all values are captured at construction.
 */
package dorrara;

public final class CommandAction implements Task {
	private GameCanvas game;
	private final int x;
	private final int y;
	private final short code;

	public CommandAction(GameCanvas game, int x, int y, short code) {
		this.game = game;
		this.x = x;
		this.y = y;
		this.code = code;
	}

	@Override
	public final void execute() {
		this.game.grid.applyAt((this.x), (this.y), this.code);
		// Runs after applyAt, so the refresh sees the grid already changed.
		Game.refreshScreen();
	}

	private static int mapCode(int value) {
	      switch(value) {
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
