/*
 * A Task that passes the Board it was built with to the static Board.refresh each time it runs;
 * the board is fixed at construction and execute does nothing else.
 */
package dorrara;

public final class ActionTask4 implements Task {
    private Board target;

    public ActionTask4(Board board) {
        this.target = board;
    }

    @Override
    public final void execute() {
        Board.refresh(this.target);
    }

    private static int constantFor(int i) {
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
}
