/*
 * A task that holds one SpinScreen and, when executed, passes it with true to the static
 * SpinScreen.enableCharging.
 */
package dorrara;

public final class FlushAction implements Task {
    private SpinScreen obj;

    public FlushAction(SpinScreen obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        SpinScreen.enableCharging(obj, true);
    }

    private static int maskFlush(int seed) {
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
