/*
 * Holds one menu entry: its title, the items run on click and long click, whether it can be
 * selected, whether it shows, and a Vector for sub-entries that the constructor leaves null.
 */
package dorrara;

import java.util.Vector;

public final class MenuEntry {
    public boolean visible;
    public int index;
    public String title;
    public MenuItem5 onClick;
    public MenuItem5 onLongClick;
    public boolean selectable;
    public Vector subEntries;

    public MenuEntry(String title, MenuItem5 onClick, MenuItem5 onLongClick, boolean selectable) {
        this.title = title;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.selectable = selectable;
        // Every entry starts visible, since 0x16b ^ 0x16a is 1. index is taken from
        // GameAssets.randomInt(10).
        this.visible = (0x16b ^ 0x16a) != 0;
        this.index = GameAssets.randomInt(984 - 974);
    }

    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 208 - 153 ^ 0x36;
            case 2:
                return 375 - 364 ^ 9;
            case 3:
                return 446 - 27 ^ 0x1a0;
            case 4:
                return 68 - 64;
            case 5:
                return 338 - 238 ^ 0x61;
            default:
                return 592 - 158 ^ 0x1b2;
        }
    }
}
