package dorrara;

/** Opens the tools' quick list (MenuScreen.buildItems) from the world's menu. */
public final class QuickListTask implements Task {
    @Override
    public final void execute() {
        Game.menu.setItems(MenuScreen.buildItems(), 3);
    }
}
