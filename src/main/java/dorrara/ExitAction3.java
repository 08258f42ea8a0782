/*
 * A Task that hands its execution to the static Board.exit, passing the Board it was built with;
 * it keeps no other state.
 */
package dorrara;

public final class ExitAction3 implements Task {
    private Board owner;

    public ExitAction3(Board owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Board.exit is static, so the owner must be passed in; the field is set only by the
        // constructor.
        Board.exit(this.owner);
    }

    private static int codeFor(int i) {
        switch (i) {
            case 1:
                return 0x1fc ^ 0x1fd;
            case 2:
                return 0x1ee ^ 0x1ec;
            case 3:
                return 426 - 423;
            case 4:
                return 392 - 101 ^ 0x127;
            case 5:
                return 532 - 527;
            default:
                return 908 - 435 ^ 0x1d9;
        }
    }
}
