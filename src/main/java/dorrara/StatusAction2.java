/*
 * When run, sends the board's UI action code through the board's sender with flag byte 2; the
 * constructor ignores the Board it is given.
 */
package dorrara;

public final class StatusAction2 implements Task {
    public StatusAction2(Board board) {
    }

    // Returns the value when it lies in 1..5, otherwise 0.
    private static int boundedValue(int i) {
        switch (i) {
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

    @Override
    public final void execute() {
        Game.board.sender.sendShortByteTimed(Game.board.ui.actionCode, (byte) 2);
    }
}
