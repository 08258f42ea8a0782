/*
 * A task that copies the screen's level index into GameCanvas's static level index and then calls
 * onShow on the current game screen.
 */
package dorrara;

public final class LevelMenuAction implements Task {
    private PlayScreen screen;

    public LevelMenuAction(PlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        // This assignment comes before onShow, so anything onShow reads from GameCanvas.levelIndex
        // already holds the new level.
        GameCanvas.levelIndex = this.screen.levelIndex;
        Game.current.onShow();
    }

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
