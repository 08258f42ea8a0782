package dorrara;

public final class ResumeCommand implements Task {
    public ResumeCommand(ShowMenuAction action) {
    }

    @Override
    public final void execute() {
        Game.closeDialog();
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int codeFor(int i) {
        switch (i) {
        case 1:
            return 854 - 853;
        case 2:
            return 614 - 178 ^ 0x1b6;
        case 3:
            return 242 - 72 ^ 0xa9;
        case 4:
            return 73 - 69;
        case 5:
            return 505 - 500;
        default:
            return 0x211 ^ 0x211;
        }
    }
}
