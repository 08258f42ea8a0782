/*
 * Task that dismisses the current dialog by clearing the shared Game.dialog reference; it holds no
 * state, so one instance can be reused.
 */
package dorrara;

public final class ClearCurrentPageAction
        implements Task {

    @Override
    public final void execute() {
        Game.dialog = null;
    }

    private static int caseCode(int needed) {
        switch (needed) {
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
        }
        return 0;
    }
}
