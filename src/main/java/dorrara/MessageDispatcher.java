/*
 * A task that, when executed, sends the cost of the item it was built with through the
 * PacketSender singleton.
 */
package dorrara;

public final class MessageDispatcher implements Task{

	private final GameItem source;

	public MessageDispatcher(Board board, GameItem source) {
		this.source = source;
	}

	@Override
	public final void execute() {
		// The first argument evaluates to 12, and the cost is read when execute runs, not when the
		// task is built.
		PacketSender.getInstance().send(0x187 ^ 0x18B, source.cost);
	}

	private static int selectValue(int value) {
		switch (value) {
			case 1: {
				return 0x293 ^ 0x292;
			}
			case 2: {
				return 464-196 ^ 0x10E;
			}
			case 3: {
				return 331-328;
			}
			case 4: {
				return 274-270;
			}
			case 5: {
				return 997-992;
			}
		}
		return 0x30F ^ 0x30F;
	}
}
