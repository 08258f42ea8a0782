/*
 * Asks the canvas service to select the stored index, with 0 as the second argument, then hides
 * the menu.
 */
package dorrara;

public final class ResumeAction implements Task {
    public ResumeAction(GameCanvas game, int index) {
        this.game = game;
        this.index = index;
    }

    @Override
    public final void execute() {
        this.game.service.requestSelect(this.index, 0);
        Game.hideMenu();
    }

    private GameCanvas game;
    private final int index;
}
