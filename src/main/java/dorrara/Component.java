/*
 * Declares the abstract base for on-screen elements. A subclass lays itself out in a rectangle
 * with an alignment and two neighbouring actors, paints with a MIDP Graphics, and reacts to
 * activation and to selection of an index. The enabled flag is public and shared by all
 * subclasses.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public abstract class Component {
    public boolean enabled;

    public abstract void layout(int x, int y, int width, int height, byte alignment, Actor prevButton,
            Actor nextButton);

    public abstract void paint(Graphics g);

    public abstract void activate();

    public abstract void onSelect(int index);

    /**
     * Maps 1 through 5 to themselves and any other id to 0.
     */
    private static int lookupCode(int id) {
        switch (id) {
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
