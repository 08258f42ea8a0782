/*
 * When run, hands the global menu's current selection to the owning menu screen's select handler.
 */
package dorrara;

public final class CallbackTask
implements Task {
    private MenuScreen2 owner;

    public CallbackTask(MenuScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        MenuScreen2.select(this.owner, Game.menu.selectedIndex);
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value.
     */
    private static int lookupValue(int n2) {
        switch (n2) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
        }
        return 0;
    }
}
