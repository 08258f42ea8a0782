/*
 * Runs as a Task that sends one fixed byte through the PacketSender singleton, closes the open
 * message and then opens the GameState2 singleton. The constructor ignores its argument.
 */
package dorrara;

public final class MenuCloser implements Task {
	public MenuCloser(MenuScreen7 world) {
	}

	@Override
	public final void execute() {
		PacketSender.getInstance().sendByte(
				(byte) (347 - 146 ^ 0xc8));
		Game.closeMessage();
		GameState2.getInstance().open();
	}

	private static int pickCode(int code) {
		switch (code) {
			case 1:
				return 384 - 383;
			case 2:
				return 536 - 534;
			case 3:
				return 0x3ac ^ 0x3af;
			case 4:
				return 383 - 300 ^ 0x57;
			case 5:
				return 227 - 186 ^ 0x2c;
			default:
				return 879 - 879;
		}
	}
}
