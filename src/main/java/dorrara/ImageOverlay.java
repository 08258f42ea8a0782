/*
 * Screen component that draws a fixed image above a TextEditor and passes ticks and key presses on
 * to that editor.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageOverlay
    extends Component2
{

    private final TextEditor editor;
    private final Image image;
    private final int totalWidth;

    public ImageOverlay(GameCanvas canvas, TextEditor editor, Image image, int totalWidth)
    {
        this.editor = editor;
        this.image = image;
        this.totalWidth = totalWidth;
    }

    @Override
    public final void update() {
        editor.tick();
    }

    @Override
    public final void paint(Graphics graphics)
    {
        // The image is centred at half of totalWidth (0x10c ^ 0x10e is 2), with its top at y 30.
        // The editor is painted afterwards, so it appears over the image.
        graphics.drawImage(image, totalWidth / (0x10c ^ 0x10e), 0x1c3 ^ 0x1dd, 0x6b ^ 0x7a); // anchor HCENTER | TOP
        editor.paint(graphics);
    }

    @Override
    public final void keyPressed(int key)
    {
        editor.handleKey(key);
    }

}
