package dorrara;

/**
 * Task that advances the menu's counter (wrapping to 0 past thinkLimit), clears its behavior and
 * target, lays it out again and advances it.
 */
public final class ProgressTickAction implements Task {
    public ProgressTickAction(MenuBuilder2 menuBuilder2) {
        builder = menuBuilder2;
    }

    private MenuBuilder2 builder;

    @Override
    public final void execute() {
        MenuBuilder2 counterOwner = builder;
        Game.closeMenu();
        MenuBuilder2 checkOwner = builder;
        MenuBuilder2 limitOwner = builder;
        if (builder.state.selectedIndex > 0) {
            MenuBuilder2 resetOwner = builder;
            builder.state.selectedIndex = 0;
        }
        MenuBuilder2 behaviorOwner = builder;
        builder.state.resetState();
        MenuBuilder2 clearOwner = builder;
        builder.state.open((byte) 5, false);
        MenuBuilder2 layoutOwner = builder;
        MenuBuilder2 modeOwner = builder;
        builder.state.onShow();
        MenuBuilder2 advanceOwner = builder;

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
