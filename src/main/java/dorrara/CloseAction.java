/*
 * A task that holds one SpinScreen and, when executed, hands it to the static SpinScreen.close, so
 * a menu entry can close that screen later.
 */
package dorrara;

public final class CloseAction implements Task {
    private SpinScreen obj;

    public CloseAction(SpinScreen obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        SpinScreen.close(this.obj);

    }

    private static int maskClose(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
