/*
 * A task that forwards its run to the register method of the LoginScreen given at construction.
 */
package dorrara;

public final class FlushAction2 implements Task {

    private LoginScreen sink;

    public FlushAction2(LoginScreen sink) {
        this.sink = sink;
    }

    @Override
    public final void execute() {
        // The sink must be non-null; a null passed to the constructor fails only here, at execute
        // time.
        this.sink.register();
    }

    private static int pickLevelCode(int value) {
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
