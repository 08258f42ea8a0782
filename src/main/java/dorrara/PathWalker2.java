package dorrara;

import java.util.Vector;

/**
 * A helper task module of the tools menu (MenuScreen, submenu 2). Its entries are not in the first commit, so it
 * adds none; the menu takes its list like the other modules' lists.
 */
public final class PathWalker2 {
    public static Vector buildTaskList() {
        return new Vector();
    }
}
