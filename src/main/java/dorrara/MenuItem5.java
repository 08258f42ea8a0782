package dorrara;

import javax.microedition.lcdui.Graphics;

public class MenuItem5 {
    public String label;
    public Task action;

    public MenuItem5(String label, Task action) {
        this.label = label;
        this.action = action;
        this.backAction = action;
    }

    public void paint(Graphics graphics, int x, int y) {
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int codeFor(int i) {
        switch (i) {
        case 1:
            return 210 - 158 ^ 0x35;
        case 2:
            return 36 - 34;
        case 3:
            return 0x35a ^ 0x359;
        case 4:
            return 0x36b ^ 0x36f;
        case 5:
            return 642 - 637;
        default:
            return 0xbf ^ 0xbf;
        }
    }

    /** The task the item runs to go back: its action. */
    public Task backAction;
}
