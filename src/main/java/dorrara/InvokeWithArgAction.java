/*
 * Task that binds a board and an item at construction and, when run, hands that item to the
 * board's placeItem.
 */
package dorrara;

public final class InvokeWithArgAction implements Task {
	private Board target;
	private final GameItem arg;

	public InvokeWithArgAction(Board board, GameItem item) {
		this.target = board;
		// The item is fixed here, so every run passes the same item reference.
		this.arg = item;
	}

	@Override
	public final void execute() {
		this.target.placeItem(this.arg);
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
