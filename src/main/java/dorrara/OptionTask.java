package dorrara;

/**
 * OptionTask — Selected action event handler that applies the current
 * menu group to the option menu.
 */
public final class OptionTask implements Task {

    private MenuScreen2 optionMenu;

    public OptionTask(MenuScreen2 menuScreen) {
        this.optionMenu = menuScreen;
    }

    @Override
    public final void execute() {
        MenuScreen2.applyOption(optionMenu, Game.menu.selectedIndex);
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
                return 0;
        }
    }
}
