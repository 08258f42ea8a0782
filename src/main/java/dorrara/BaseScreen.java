/*
 * Abstract screen base that hands painting and per-frame updates to BaseScreen2; key presses are
 * ignored by default, and dismiss and updateCommands both just run the superclass update.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends BaseScreen2 {
    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
    }

    /**
     * Does nothing here; subclasses such as ScrollTextScreen override it to handle keys.
     */
    public void keyPressed(int key) {
    }

    public void dismiss() {
        super.update();
    }

    /** Runs the screen's frame: its commands follow the keys (as dismiss). */
    public void updateCommands() {
        super.update();
    }

    private static int mapCode(int code) {
        switch (code) {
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
