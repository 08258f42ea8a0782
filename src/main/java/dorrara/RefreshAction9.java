/*
 * A task whose only effect is closing the current dialog through Game.closeDialog(); the
 * ScrollTextScreen given to the constructor is ignored.
 */
package dorrara;

public final class RefreshAction9 implements Task {
    public RefreshAction9(ScrollTextScreen instance) {
    }

    @Override
    public final void execute() {
        Game.closeDialog();
    }

    /**
     * Returns 1 to 5 for those indices and 0 otherwise.
     */
    private static int indexToLevel(int index) {
        switch (index) {
            case 1: {
                return 299 - 298;
            }
            case 2: {
                return 24 - 22;
            }
            case 3: {
                return 0x3DB ^ 0x3D8;
            }
            case 4: {
                return 865 - 861;
            }
            case 5: {
                return 318 - 313;
            }
        }
        return 807 - 409 ^ 0x18e;
    }
}
