/*
 * Calls Game.refresh each time the Task runs; the LoginScreen given to the constructor is ignored
 * and no state is kept.
 */
package dorrara;

public final class RefreshAction7 implements Task {
    public RefreshAction7(LoginScreen loginScreen) {
    }

    @Override
    public final void execute() {
        Game.refresh();
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 otherwise.
     */
    private static int mapCode(int i) {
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
