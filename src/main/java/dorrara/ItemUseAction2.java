/*
 * When the target's menu state has a selection, execute takes the selected GameItem from the
 * current tab's category Vector and passes it to selectItem with 1.
 */
package dorrara;

import java.util.Vector;

public final class ItemUseAction2 implements Task {
    private MenuItemAction controller;

    public ItemUseAction2(MenuItemAction controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        // A negative selectedIndex means nothing is selected, so nothing happens.
        if (this.controller.target.state.selectedIndex >= 0) {
            this.controller.target.state.selectItem(1, (GameItem) ((Vector) MenuScreen2.categories.elementAt(MenuScreen2.getTabIndex(this.controller.target.state))).elementAt(this.controller.target.state.selectedIndex));
        }
    }
}
