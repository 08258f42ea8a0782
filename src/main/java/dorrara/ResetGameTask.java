/*
 * Task that leaves a game in progress, or otherwise returns the board to its starting state.
 */
package dorrara;

public final class ResetGameTask implements Task
{
	private Board game;

	public ResetGameTask(Board game)
	{
		this.game = game;
	}

	@Override
	public final void execute()
	{
		if (this.game.playing)
		{
			this.game.leaveGame();
		}
		else
		{
			// The reset path clears entities, effects, selection, target, last move and hint,
			// stores the current mode in lastMode, and restarts at turn 1 with no moves counted.
			this.game.entities.removeAllElements();
			this.game.controller = null;
			Board.lastMode = this.game.mode;
			this.game.resetView();
			Game.world.reset();
			this.game.effects.removeAllElements();
			Board.setSelection(this.game, null);
			Board.setTarget(this.game, null);
			this.game.lastMove = null;
			Board.hint = null;
			this.game.moveCount = 0;
			this.game.turn = 1;
			// The value is below 65536 before the 16-bit shift, so finished becomes false.
			this.game.finished = ((390 ^ (886 ^ 635)) >> 16) != 0;
		}
	}

	private static int pickOffset(int idx)
	{
		switch (idx)
		{
			case 1:
				return 516 ^ 517;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				return 659 - 659;
		}
	}
}
