/*
 * When run, resumes play: it sends a packet without flushing, shows the sparkle effect fed from
 * the canvas's effect source at 0,0, then clears the paused flag and deactivates the menu.
 */
package dorrara;

public final class ResumeGameAction implements Task {
	private GameCanvas game;

	public ResumeGameAction(GameCanvas game) {
		this.game = game;
	}

	@Override
	public final void execute() {
		PacketSender.getInstance().sendNoFlush();
		SparkleEffect2.getInstance().onShow();
		SparkleEffect2.getInstance().setSource(this.game.effectSource, 0, 0);
		Game.paused = false;
		Game.menu.active = false;
	}

	private static int actionCode(int code) {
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
