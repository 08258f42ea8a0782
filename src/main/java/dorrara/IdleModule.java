package dorrara;

import java.util.Vector;

/**
 * A helper module of the tools menu (MenuScreen). Its entries are not in the first commit, so it adds none; the
 * menu takes its list like the other modules' lists.
 */
public final class IdleModule {
    public static Vector buildMenu() {
        return new Vector();
    }
}
