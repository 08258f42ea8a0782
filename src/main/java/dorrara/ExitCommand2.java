package dorrara;

public final class ExitCommand2 implements Task {
    private GameCanvas target;

    public ExitCommand2(GameCanvas target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        this.target.controller.setMode((byte) (534 - 328 ^ 0xce));
        Game.dialog = null;
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int selectCode(int i) {
        switch (i) {
        case 1:
            return 449 - 168 ^ 0x118;
        case 2:
            return 597 - 595;
        case 3:
            return 869 - 446 ^ 0x1a4;
        case 4:
            return 405 - 101 ^ 0x134;
        case 5:
            return 0x33c ^ 0x339;
        default:
            return 582 - 582;
        }
    }
}
