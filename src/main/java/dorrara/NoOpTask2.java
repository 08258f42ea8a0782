/*
 * A Task whose execute does nothing, for use where a Task must be supplied but running it should
 * have no effect. The constructor ignores its argument.
 */
package dorrara;

public final class NoOpTask2 implements Task {
	public NoOpTask2(MenuScreen2 menuScreen2) {
	}

	@Override
	public final void execute() {
	}

	private static int pickDelay(int level) {
		switch (level) {
			case 1:
				return 206 - 205;
			case 2:
				return 0x3c5 ^ 0x3c7;
			case 3:
				return 316 - 253 ^ 0x3c;
			case 4:
				return 0x210 ^ 0x214;
			case 5:
				return 0x330 ^ 0x335;
			default:
				return 0x286 ^ 0x286;
		}
	}
}
