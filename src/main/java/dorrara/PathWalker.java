package dorrara;

import java.util.Vector;

/**
 * The tools menu's thread list in its automation submenu (MenuScreen 2): the fighting and key macro helper
 * (BotThread); its label is its state, and choosing it starts or stops it in
 * the mode that TextTicker set.
 */
public final class PathWalker {
    public static Vector createThreadList() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem5(BotThread.describeState(), new BotThread()));
        return vector;
    }
}
