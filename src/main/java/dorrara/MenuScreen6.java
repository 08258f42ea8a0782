/*
 * A popup screen, held as one shared instance, drawn on top of whichever screen preceded it.
 * onShow and onEnter record that previous screen. paint renders the previous screen first, then
 * translates to the popup origin and draws a banner, a centred title, an optional overlay and the
 * base-class content. init sets the geometry, the title, the right soft item and a left item bound
 * to ForwardAction2. Key presses go to the overlay, and isAllowed always answers false.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen6 extends BaseScreen3
{

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static MenuScreen6 getInstance()
    {
        if (instance == null)
           instance = new MenuScreen6();
        return instance;
    }

    public final void onShow()
    {
        // The guard keeps previous from pointing at this screen when it is shown again, which
        // would make paint call itself.
        if (Game.screen != this)
            previous = Game.screen;
        super.onShow();
    }

    public final void init(int i, int j, int k, int l, String s, MenuItem5 item)
    {
        // Resetting mode to 0 makes the title draw in the bold font.
        mode = 0;
        originX = i;
        originY = j;
        width = k;
        height = l;
        text = s;
        rightItem = item;
        leftItem = new MenuItem5(strings[0], new ForwardAction2(this));
    }

    public final void onPause()
    {
        // Pause is forwarded to the previous screen only when that screen is not the current
        // Game.screen.
        if (previous != Game.screen)
            previous.onPause();
        if (overlay != null)
            overlay.update();
    }

    public final boolean isAllowed(int i)
    {
        // overlay is used without a null check, so it must be set before any key arrives here.
        this.overlay.keyPressed(i);
        return false;
    }

    public final void paint(Graphics g)
    {
        // previous must already be set by onShow or onEnter, because it is painted first as the
        // backdrop.
        previous.paint(g);
        Game.resetClip(g);
        // After translating, the banner and text use popup-relative coordinates, and the title is
        // centred at width / 2.
        g.translate(originX, originY);
        GameAssets.drawBanner(g, 0, 0, width, height);
        // Mode 0 draws the title in the bold font at y 3. Other modes use the first small font at
        // y 6.
        if (mode == 0)
            BitmapFont.fontBold.drawText(g, text, width / 2, 3, 2);
        else
            BitmapFont.smallFontArray[0].drawText(g, text, width / 2, 6, 2);
        if (overlay != null)
            overlay.paint(g);
        super.paint(g);
    }

    public final void onEnter(BaseScreen3 prev)
    {
        previous = prev;
        super.onEnter(prev);
    }

    public static BaseScreen3 getPrevious(MenuScreen6 screen)
    {
        return screen.previous;
    }

    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static int decodeValue(int i)
    {
        switch (i)
        {
            case 1: // '\001'
                return 1;

            case 2: // '\002'
                return 2;

            case 3: // '\003'
                return 3;

            case 4: // '\004'
                return 4;

            case 5: // '\005'
                return 5;
        }
        return 0;
    }

    /**
     * Same scheme as the other string decoders, with its own seven position keys: XOR per char,
     * then length-prefixed records interned into the array.
     */
    private static void decodeStrings26(String sourceString, int keyCode, String stringArray[], int outerOffset)
    {
        char charArray[] = sourceString.toCharArray();
        for (int i = 0; i < charArray.length; i++)
        {
            int decodeKey;
            switch (i % 7)
            {
            case 0: // '\0'
                decodeKey = 1132;
                break;

            case 1: // '\001'
                decodeKey = 31413;
                break;

            case 2: // '\002'
                decodeKey = 52219;
                break;

            case 3: // '\003'
                decodeKey = 42615;
                break;

            case 4: // '\004'
                decodeKey = 50918;
                break;

            case 5: // '\005'
                decodeKey = 48455;
                break;

            default:
                decodeKey = 17638;
                break;
            }
            charArray[i] ^= decodeKey ^ keyCode;
        }

        String decodedStr = new String(charArray);
        for (int i = 0, offset = outerOffset; i < charArray.length;)
        {
            char word = charArray[i++];
            stringArray[offset++] = decodedStr.substring(i, i + word).intern();
            i += word;
        }

    }

    public static MenuScreen6 instance;
    public Component2 overlay;
    private BaseScreen3 previous;
    private int originX;
    private int originY;
    private int width;
    private int height;
    public int mode;
    private String text;
    private static final String strings[] = new String[1];

    static 
    {
        decodeStrings26("", 0xf96a, strings, 0);
        int i = 20214 << 16 | 0x6a52;
    }

    /** Lays the popup out (as init). */
    public final void open(int x, int y, int w, int h, String title, MenuItem5 item)
    {
        init(x, y, w, h, title, item);
    }
}
