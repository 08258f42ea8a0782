/*
 * Task that refreshes the game panel with the active view's selection; the active view must be a
 * Sprite or the cast throws.
 */
package dorrara;

public final class RefreshCommand implements Task {

    private GameCanvas game;

    public RefreshCommand(GameCanvas game) {
        this.game = game;
    }

    @Override
    public final void execute() {
        game.panel.refresh(((Sprite) game.activeView).selection);
    }

    private static int codeFor(int key) {switch (key) {case 1: return 1;case 2: return 2;case 3: return 3;case 4: return 4;case 5: return 5; default: return 0;} }
}
