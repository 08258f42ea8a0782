/*
 * A task that flips the shared static debug-overlay flag on PlayScreen each time it runs. The
 * constructor ignores its screen argument, so every instance acts on the same global switch.
 */
package dorrara;

public final class FlagToggleAction2 implements Task {
    public FlagToggleAction2(final PlayScreen playScreen) {
    }

    @Override
    public final void execute() {
        PlayScreen.debugOverlay = !PlayScreen.debugOverlay;
    }

    /**
     * Returns n itself for 1 through 5, and 0 for anything else, including zero and negative
     * values.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
