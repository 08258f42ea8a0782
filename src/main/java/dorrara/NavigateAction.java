/*
 * Task that, when run, sends byte pair code 14 with the held item's cost through the PacketSender
 * singleton; the board argument is not kept.
 */
package dorrara;

public final class NavigateAction implements Task {
	private final GameItem target;

	public NavigateAction(Board board, GameItem item) {
		this.target = item;
	}

	@Override
	public final void execute() {
		PacketSender.getInstance().sendBytePair(14, this.target.cost);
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
