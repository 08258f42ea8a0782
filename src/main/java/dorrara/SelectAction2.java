/*
 * Looks up the GameItem at the owner's selectedIndex in the category Vector for the owner's
 * current tab and passes it to the owner's setItem with slot 2.
 */
package dorrara;

import java.util.Vector;

public final class SelectAction2 implements Task {
    private MenuBuilder3 context;

    public SelectAction2(MenuBuilder3 menuBuilder3) {
        this.context = menuBuilder3;
    }

    @Override
    public final void execute() {
        MenuBuilder3 m = this.context;
        MenuScreen2 menuScreen2 = this.context.owner;
        m = this.context;
        // MenuScreen2.categories holds one Vector per tab; getTabIndex selects which one is read.
        Vector vector = (Vector) MenuScreen2.categories.elementAt(MenuScreen2.getTabIndex(this.context.owner));
        m = this.context;
        // selectedIndex must lie inside that tab's Vector, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        menuScreen2.setItem(2, (GameItem) vector.elementAt(this.context.owner.selectedIndex));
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
