/*
 * A task that, when run, sends a timed short-and-byte message with values 0 and 1 through the
 * world's sender.
 */
package dorrara;

public final class ExitAction2 implements Task {

    public ExitAction2(Board board) {
    }

    @Override
    public final void execute() {
        // The sender is reached through Game.world, so Game.world must be set before the task
        // runs.
        Game.world.sender.sendShortByteTimed(0, (byte) 1);
    }

    private static int pickShift(int value) {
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
