/*
 * On the first execution, sets the item's hasSkills flag and sends its cost with the character id.
 * Later executions instead show the item's description in a popup beside the selected cell.
 */
package dorrara;

public final class ToggleFlagAction implements Task {
	private GameState2 board;
	private final GameItem item;

	public ToggleFlagAction(GameState2 board, GameItem item) {
		this.board = board;
		this.item = item;
	}

	@Override
	public final void execute() {
		if(!this.item.hasSkills) {
			this.item.hasSkills = true;
			PacketSender.getInstance().sendBytePair(this.item.cost, Game.session.character.charId);
		} else {
			// x is the selected column times 18 minus the scroll. For example, index 7 in 4
			// columns gives 54 - scrollX.
			GameState2.showPopup(this.board, this.item.getDescription(false), this.board.selectedIndex % this.board.columns * 18 - GameState2.scrollX, this.board.rowY);
		}

	}

	private static int choiceCode(int code) {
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
