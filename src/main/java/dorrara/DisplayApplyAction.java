/*
 * Task that makes the display screen the current screen, then opens it with the scene's player,
 * the map and the display screen's own mode; the assignment finishes before open runs.
 */
package dorrara;

public final class DisplayApplyAction implements GameTask {

    @Override
    public final void execute() {
        (GameCanvas.currentScreen = GameCanvas.displayScreen).open(Game.scene.player, Game.scene.map, GameCanvas.displayScreen.mode);
    }

private static int constantForIndex(int i) {
	switch (i) {
		case 1:
			return 0x3e7 ^ 0x3e6;
		case 2:
			return 0x3e1 ^ 0x3e3;
		case 3:
			return 677 - 674;
		case 4:
			return 0x2d7 ^ 0x2d3;
		case 5:
			return 528 - 303 ^ 0xe4;
		default:
			return 877 - 877;
	}
}
}
