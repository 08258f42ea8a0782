package dorrara;

import java.util.Vector;

/**
 * The tools menu's entries for how the helper threads behave, listed in its settings submenu (MenuScreen 0) and its
 * quick list: the BotThread mode that TextTicker cycles (off, fight, key macro), and the skill delay (Timing, 1-3000 ms)
 * that TitleScreen asks for.
 */
public final class IdleModule {
    public static Vector buildMenu() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem5(TextTicker.currentText(), new TextTicker()));
        vector.addElement(new MenuItem5(TitleScreen.buildLabel(), new TitleScreen()));
        return vector;
    }
}
