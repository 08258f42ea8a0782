/*
 * Ends the current session when run as a Task. It closes the open message, resets Game.session,
 * disconnects the shared NetworkConnection, reloads TileMap2 with a fixed id and a null second
 * argument, and then shows the GameScreen2 singleton. The constructor ignores its screen argument.
 */
package dorrara;

public final class ExitHandler implements Task {
	public ExitHandler(GameCanvas screen) {
	}

	@Override
	public final void execute() {
		Game.closeMessage();
		Game.session.reset();
		NetworkConnection.getInstance().disconnect();
		TileMap2.load((233 - 155) ^ 0x4e, null);
		GameScreen2.getInstance().show();
	}

	private static int pickIndex(int total) {
		switch (total) {
			case 1:
				return 599 - 145 ^ 0x1c7;
			case 2:
				return 0x57 ^ 0x55;
			case 3:
				return 0x1a ^ 0x19;
			case 4:
				return 205 - 20 ^ 0xbd;
			case 5:
				return 593 - 405 ^ 0xb9;
			default:
				return 493 - 493;
		}
	}
}
