/*
 * Task that closes the dialog, stores the player's map id as the canvas's targetMapId, and then
 * requests that map from the canvas's service with a zero flag.
 */
package dorrara;

public final class LoadLevelTask implements GameTask {
	private GameCanvas canvas;

	public LoadLevelTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void run() {
		Game.closeDialog();
		canvas.targetMapId = canvas.player.mapId;
		canvas.service.requestMap(canvas.player.mapId, (byte) 0);
	}

	private static int switchValue(int value) {
		switch (value) {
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
