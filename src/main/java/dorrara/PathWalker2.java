package dorrara;

import java.util.Vector;

/**
 * The tools menu's task list in its automation submenu (MenuScreen 2): the setup screen of the helpers (PlayScreen),
 * where the HP and MP shares at which the potion helper (MenuThread2) drinks are set, with the start modes and flags.
 * Its label is the two shares.
 */
public final class PathWalker2 implements Task {
    public static Vector buildTaskList() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem5(PlayScreen.sceneWidth + "/" + PlayScreen.sceneHeight, new PathWalker2()));
        return vector;
    }

    /** Closes the menu and shows the setup screen; its centre command takes the values and goes back to the world. */
    @Override
    public final void execute() {
        Game.closeMenu();
        new PlayScreen().onShow();
    }
}
