/*
 * Asks MenuScreen2 to refresh a given menu screen using the global menu's selected index.
 */
package dorrara;

public final class RefreshAction10 implements Task {
    private MenuScreen2 menuScreen;

    public RefreshAction10(final MenuScreen2 menuScreen) {
        super();
        this.menuScreen = menuScreen;
    }

    @Override
    public final void execute() {
        // Game.menu.selectedIndex is read when the task runs, not when it is built, so the refresh
        // uses the selection at execution time.
        MenuScreen2.refresh(this.menuScreen, Game.menu.selectedIndex);
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 534 - 534;
            }
            case 1: {
                return 954 - 953;
            }
            case 2: {
                return 0x3a ^ 0x38;
            }
            case 3: {
                return 0x156 ^ 0x155;
            }
            case 4: {
                return 652 - 205 ^ 0x1bb;
            }
            case 5: {
                return 0x1e1 ^ 0x1e4;
            }
        }
    }
}
