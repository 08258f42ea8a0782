/*
 * Task that, on each execute, asks the view of the GameScreen held since construction to update
 * its scroll.
 */
package dorrara;

/**
 * Task that refreshes the view of its GameScreen.
 */
public final class GameTickAction implements Task {
    public GameTickAction(GameScreen game) {
        this.game = game;
    }

    /**
     * Set only by the constructor; with a null screen, execute throws NullPointerException.
     */
    private GameScreen game;

    @Override
    public final void execute() {
        game.view.updateScroll();
    }

    private static int indexOrZero(int value) {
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
