/*
 * Rebuilds a menu on demand: each execute gathers a fresh command list from the source screen's
 * addCommands and opens it through Game.menu with argument 0, so the menu reflects the screen's
 * current commands.
 */
package dorrara;

import java.util.Vector;

public final class ListRefreshAction implements Task {
    private MenuScreen2 source;
    public ListRefreshAction(MenuScreen2 screen) {
        this.source = screen;
    }
    @Override
    public final void execute() {
        Vector commands = new Vector();
        source.addCommands(commands);
        Game.menu.open(commands, 0);
    }
    private static int lookupIndex(int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 998 - 998 ^ 0x3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0xf1 ^ 0xf1;
        }
    }
}
