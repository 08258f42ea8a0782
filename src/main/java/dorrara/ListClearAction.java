/*
 * Resets a LevelSelectScreen when executed: it first calls Game.world.onShow, then moves the
 * screen's cursor to 0 and empties the screen's item Vector.
 */
package dorrara;

public final class ListClearAction implements Task {
    private LevelSelectScreen screen;

    public ListClearAction(LevelSelectScreen levelSelectScreen) {
        this.screen = levelSelectScreen;
    }

    @Override
    public final void execute() {
        Game.world.onShow();
        // The cursor is zeroed together with the clear so it does not point at an index the
        // emptied list no longer has.
        this.screen.cursor = (byte) (916 - 916);
        this.screen.items.removeAllElements();
    }

    private static int mapCode(int i) {
        switch (i) {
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
                return 929 - 929;
        }
    }
}
