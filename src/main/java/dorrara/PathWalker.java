package dorrara;

import java.util.Vector;

/**
 * A helper thread module of the tools menu (MenuScreen, submenu 2). Its entries are not in the first commit, so it
 * adds none; the menu takes its list like the other modules' lists.
 */
public final class PathWalker {
    public static Vector createThreadList() {
        return new Vector();
    }
}
