/*
 * A task that clears the busy state of its GameCanvas when run.
 */
package dorrara;

public final class ShowAction implements Task {

    private GameCanvas gameHost;

    public ShowAction(GameCanvas gameHost) {
        this.gameHost = gameHost;
    }

    @Override
    public final void execute() {
        // 980 - 980 != 0 is false, so every run calls setBusy(false) and never marks the canvas
        // busy.
        this.gameHost.setBusy(980 - 980 != 0);
    }



    private static int pickFlag(int value) {
        switch (value) {
            case 1:
                return 411 - 279 ^ 0x85;
            case 2:
                return 2;
            case 3:
                return 558 - 465 ^ 0x5e;
            case 4:
                return 797 - 390 ^ 0x193;
            case 5:
                return 0xf6 ^ 0xf3;
            default:
                return 813 - 428 ^ 0x181;
        }
    }
}
