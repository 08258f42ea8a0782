package dorrara;

public final class OpenMenuAction
implements Task {
    @Override
    public final void execute() {
        (GameCanvas.activeMenu = GameCanvas.newMenu).open(Game.view.viewX, Game.view.viewY, GameCanvas.newMenu.menuId);
    }
}
