/*
 * Runs as a Task that sends a packet made of a fixed leading value, the script's slot and its tag.
 * It then clears the script's waiting flag and closes the open message.
 */
package dorrara;

public final class StateResetter2 implements Task {
	private DialogScript game;

	public StateResetter2(DialogScript game) {
		this.game = game;
	}

	@Override
	public final void execute() {
		PacketSender.getInstance().sendByteShortByte(
				841 - 483 ^ 0x166, game.slot, game.tag);
		// The expression is always false, so waiting ends up cleared.
		game.waiting = 201 - 201 != 0;
		Game.closeMessage();
	}

	private static int pickLevel(int level) {
		switch (level) {
			case 1:
				return 786 - 785;
			case 2:
				return 539 - 267 ^ 0x112;
			case 3:
				return 881 - 493 ^ 0x187;
			case 4:
				return 517 - 464 ^ 0x31;
			case 5:
				return 0x35c ^ 0x359;
			default:
				return 604 - 604;
		}
	}
}
