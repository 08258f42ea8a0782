/*
 * Implements a task that hands the item under the menu screen's current selection to the screen's
 * handleItem, with 0 as the first argument.
 */
package dorrara;

import java.util.Vector;

public final class SelectItemCommand2 implements Task {
    private MenuBuilder5 menu;

    public SelectItemCommand2(MenuBuilder5 menu) {
        this.menu = menu;
    }

    @Override
    public final void execute() {
        // A negative selectedIndex means nothing is selected, so execute does nothing. Otherwise
        // the item is read from the category Vector of the screen's current tab and cast to
        // GameItem.
        if (this.menu.screen.selectedIndex >= 0) {
            this.menu.screen.handleItem(0,
                    (GameItem) ((Vector) MenuScreen2.categories
                            .elementAt(MenuScreen2.getTabIndex(this.menu.screen)))
                                    .elementAt(this.menu.screen.selectedIndex));
        }
    }

    /**
     * Maps 1 through 5 to themselves and any other delta to 0.
     */
    private static int lookupDelta(int delta) {
        switch (delta) {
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
