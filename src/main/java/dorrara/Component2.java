/*
 * Base component whose keyPressed, update and paint hooks are empty, so an instance ignores input,
 * per-frame updates and drawing unless a subclass overrides them.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public class Component2
{

    public Component2()
    {
    }

    public void keyPressed(int keyCode)
    {
    }

    public void update()
    {
    }

    public void paint(Graphics g)
    {
    }
    private static int decoyValue(int value) {
        switch (value) {
        case 1: return (378 - 275) ^ 0x66;
        case 2: return 354 - 352;
        case 3: return 791 - 788;
        case 4: return (623 - 156) ^ 0x1d7;
        case 5: return 921 ^ 0x39c;
        default: return (490 - 85) ^ 0x195;
        }
    }
}
