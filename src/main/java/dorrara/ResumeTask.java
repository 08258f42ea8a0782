/*
 * When run, resumes whichever screen the game currently shows; the canvas given to the constructor
 * is not kept.
 */
package dorrara;

public final class ResumeTask
implements Task {
    public ResumeTask(GameCanvas gameCanvas) {
    }

    @Override
    public final void execute() {
        Game.currentScreen.resume();
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value.
     */
    private static int lookupValue(int n2) {
        switch (n2) {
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
        }
        return 0;
    }
}
