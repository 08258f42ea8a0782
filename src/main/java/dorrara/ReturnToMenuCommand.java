/*
 * Task that shows the GameScreen2 singleton again by calling its onShow hook each time it is
 * executed. The dialog action passed to the constructor is not stored.
 */
package dorrara;

public final class ReturnToMenuCommand implements Task {
    public ReturnToMenuCommand(final ShowDialogAction showDialogAction) {
    }

    @Override
    public final void execute() {
        GameScreen2.getInstance().onShow();
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 381 - 17 ^ 0x16d;
            }
            case 2 -> {
                return 499 - 497;
            }
            case 3 -> {
                return 964 - 961;
            }
            case 4 -> {
                return 646 - 642;
            }
            case 5 -> {
                return 0x335 ^ 0x330;
            }
            default -> {
                return 556 - 350 ^ 0xce;
            }
        }
    }
}
