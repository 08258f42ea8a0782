/*
 * Makes the newly built menu the active one and opens it at the view's current position with its
 * own id.
 */
package dorrara;

public final class OpenMenuAction
implements GameTask {
    @Override
    public final void run() {
        (GameCanvas.activeMenu = GameCanvas.newMenu).open(Game.view.viewX, Game.view.viewY, GameCanvas.newMenu.menuId);
    }
}
