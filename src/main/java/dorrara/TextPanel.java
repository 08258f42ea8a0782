/*
 * Singleton panel that shows a titled, scrollable list of text lines drawn over another screen.
 * load fills the lines from word-wrapped free text and sets state 2, while loadCell builds
 * labelled detail lines from a CellData and sets state 0. update moves a selected row with keys 2
 * and 8, derives a target scroll offset that centres that row, and eases the offset toward it.
 * paint draws the overlay screen, then a centred box with the title, then the lines shifted up by
 * the offset. The scroll fields are static, and each load resets them.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends BaseScreen3
{
    /**
     * Built lazily by getInstance; resetInstance sets it to null so that the next getInstance call
     * builds a new panel.
     */
    private static TextPanel instance; // Singleton instance

    public static TextPanel getInstance()
    {
        if (instance == null)
            instance = new TextPanel();
        return instance;
    }

    private String title;
    private short width;
    private short height;
    /**
     * paint takes the cell-detail branch only when this is 0 and treats any other value as plain
     * text.
     */
    private int state = 0;
    private int imageIndex = -1;
    private short style = -1;
    private Vector lines;
    /**
     * Screen painted beneath the panel; onShow sets it to Game.screen only when it is null.
     */
    private BaseScreen3 overlay;
    private String text = "";
    private static int maxOffset;
    private static int offset;
    /**
     * Carries the sub-pixel remainder of the easing step, in sixteenths of a pixel.
     */
    private static int velocity;
    private static int targetOffset;
    private static int delta;
    /**
     * Row index, in 14-pixel lines, that the view tries to centre; it never goes below minOffset.
     */
    private static int selected = 0;
    private static int minOffset = 0;
    public int textX = 0;
    public int textDirection = 1;

    /**
     * Filled once at class load: the constructor uses the first two labels and loadCell uses the
     * other seven.
     */
    private final static String[] STR = new String[9];

    static
    {
        // Decodes the string table
        initStrings("",
                54886,
                STR,
                0);
        final int mask = 0x29e01f65;
    }

    @Override
    public final void onShow()
    {
        if (overlay == null)
            overlay = Game.screen;

        super.onShow();
    }

    public TextPanel()
    {
        leftItem = new MenuItem5(STR[0], new ResetAction2(this));
        rightItem = new MenuItem5(STR[1], new MainMenuTask(this));

        width = 406;
        height = 170;
        // minOffset is half the number of visible rows: (170 - 30) / 2 / 14 = 70 / 14 = 5.
        minOffset = (height - 30) / 2 / 14;
    }

    public final void load(final String title, final String text)
    {
        this.title = title;
        this.state = 2;
        lines = new Vector();
    
        // Use wrapped text
        final String[] wrapped = BitmapFont.smallFontArray[0].wrapText(text, width - 15);

        // Add wrapped lines to the lines vector
        for (int i = 0x0; i < wrapped.length; i++)
            lines.addElement(wrapped[i]);

        updateScrollLimits();
    }

    /**
     * Recomputes the scroll range, then returns the view to the top. For example, 20 lines give
     * 20*14 - (170 - 25) + 20 = 155 pixels, while 5 lines give -55, which is clamped to 0, so
     * there is no scrolling.
     */
    private void updateScrollLimits()
    {
        maxOffset = (lines.size() * 14 - (height - 25)) + 20;
        if (maxOffset < 0)
            maxOffset = 0;

        targetOffset = 0;
        offset = 0;
        selected = minOffset;
    }

    /**
     * Uppercases the cell name as the title and keeps the URL as the horizontally scrolling line.
     * It then adds seven prefixed fields and, when the cell is visible, its wrapped path.
     */
    public final void loadCell(final CellData cell)
    {
        title = cell.name.toUpperCase();
        state = 0;
        style = cell.width;
        lines = new Vector();
        text = cell.url;

        lines.addElement(STR[2] + cell.title);
        lines.addElement(STR[3] + cell.level);
        lines.addElement(STR[4] + Game.formatTime(cell.startTime));
        lines.addElement(STR[5] + cell.height);
        lines.addElement(STR[6] + cell.sizeBytes);
        lines.addElement(STR[7] + cell.endTime);
        lines.addElement(STR[8] + cell.description);

        imageIndex = cell.flags;

        if (cell.visible)
        {
            final String[] wrapStringArray = BitmapFont.smallFontArray[0].wrapText(cell.path, width - 15);
            for (int x = 0; x < wrapStringArray.length; ++x)
                lines.addElement(wrapStringArray[x]);
        }

        updateScrollLimits();
    }

    @Override
    public final void update()
    {
        boolean changeSelection = false;
        if (Game.keys[2])
        {
            // Key 2 moves the row up by one, clamped at minOffset.
            selected--;
            if (selected < minOffset)
                selected = minOffset;
            changeSelection = true;
        }
        else if (Game.keys[8])
        {
            changeSelection = true;
            // Key 8 advances only while the view can still scroll, and the row is capped at
            // lines.size() - minOffset + 1. For 20 lines that cap is 16.
            if (offset < maxOffset)
                selected++;

            if (selected > lines.size() - minOffset + 1)
                selected = lines.size() - minOffset + 1;
        }

        if (changeSelection)
        {
            // Centres the row: selected*14 - 145/2. Row 10 gives 140 - 72 = 68, and row 5 gives
            // -2, which is clamped to 0. The result is then capped at maxOffset.
            if ((targetOffset = selected * 14 - (height - 25) / 2) < 0)
                targetOffset = 0;

            if (targetOffset > maxOffset)
                targetOffset = maxOffset;
        }

        // Eases the scroll offset towards the target
        if (offset != targetOffset)
        {
            // Because the shift binds looser than the minus, delta is the gap times 4. The offset
            // then moves velocity >> 4 pixels, and the low four bits are kept as carry. From
            // offset 0 to target 68, the first frame moves 17 pixels, a quarter of the gap.
            delta = targetOffset - offset << 2;
            velocity += delta;
            offset += velocity >> 4;
            velocity &= 15;
        }

        super.update();
        // The overlay receives onPause on every update while this panel is active.
        if (overlay != null)
            overlay.onPause();
    }

    @Override
    public final void paint(final Graphics g)
    {
        if (overlay != null)
            overlay.paint(g);

        Game.drawOverlay(g);

        // Moves the origin so that the box is centred; at 406x170 its left edge sits at centerX -
        // 203 and its top at centerY - 85.
        g.translate(Game.centerX - (width / 2), Game.centerY - (height / 2));
        GameAssets.drawBanner(g, 0, 0, width, height);
        g.setClip(0, 0, width, height);
        BitmapFont.fontBold.drawText(g, title, width >> 1, 4, 2);

        // Content is clipped to rows 27 to 167 of the box, then shifted up by the scroll offset.
        g.setClip(0, 27, width, height - 30);
        g.translate(0, -TextPanel.offset);

        if (state == 0)
        {
            int currentY = 34;

            if (style != -1)
            {
                // The sprite id is 1000 plus the cell's style value.
                SpriteStore.drawSprite(g, (short)(1000 + style), width / 2, 34);
                currentY += 6;
            }

            if (state == 0 && !text.equals(""))
            {
                final int textLength = BitmapFont.fontMenu.stringWidth(text);
                // The line slides only when it is wider than the panel. textX moves one pixel per
                // paint and reverses once its size exceeds half the overflow plus 10. For a
                // 606-pixel line that limit is (303 - 203) + 10 = 110.
                if (textLength > width)
                {
                    if (textDirection == 1)
                        textX--;
                    else
                        textX++;

                    if (Math.abs(textX) > ((textLength / 2) - (width / 2)) + 10)
                        textDirection *= -1;
                }

                // This clip replaces the content clip for everything drawn afterwards, including
                // the detail lines below.
                g.setClip(3, 0, width - 6, height);
                BitmapFont.fontDigits.drawText(g, text, (width >> 1) + textX, currentY, 2);
                currentY += 14;
            }

            for (int i = 0; i < lines.size(); i++)
            {
                final String item = (String)lines.elementAt(i);
                BitmapFont.fontMenu.drawText(g, item, 5, currentY, 0);
                currentY += 14;
            }
        }
        else
        {
            int currentY = 34;

            if (imageIndex > -1)
            {
                // Draws row imageIndex of the lightImage strip as a 12x12 icon with no transform,
                // anchored at its top-left corner (anchor 20 is TOP | LEFT).
                g.drawRegion(GameAssets.lightImage, 0, (imageIndex * 12), 12, 12, 0, 5, currentY, 20);

                currentY += 15;
            }

            for (int i = 0; i < lines.size(); i++)
            {
                final String item = (String)lines.elementAt(i);
                BitmapFont.fontMenu.drawText(g, item, 5, currentY, 0);
                currentY += 14;
            }
        }

        // g is still translated and clipped when the base screen paints.
        super.paint(g);
    }

    public static BaseScreen3 getOverlay(TextPanel param)
    {
        return param.overlay;
    }

    /**
     * Only the panel's overlay is cleared; arg is not used.
     */
    public static void clearOverlay(TextPanel param, BaseScreen3 arg)
    {
        param.overlay = null;
    }

    public static Vector getLines(TextPanel param)
    {
        return param.lines;
    }

    /**
     * Clears the static instance whatever is passed, while the static scroll fields keep their
     * values until the next load.
     */
    public static void resetInstance(TextPanel instance)
    {
        TextPanel.instance = null;
    }

    public static int getState(TextPanel param)
    {
        return param.state;
    }

    public static void setText(TextPanel param, String text)
    {
        param.text = text;
    }

    public static short getStyle(TextPanel param)
    {
        return param.style;
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other key.
     */
    private static int lookupValue(int key)
    {
        switch (key)
        {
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

    /**
     * Same scheme as the string tables elsewhere, but with its own seven position keys: each char
     * is XORed with seed and a key, then the result is split into length-prefixed records.
     */
    private static void initStrings(String source, int seed, String[] target, int offset)
    {
        final char[] chars = source.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 31521;
                    break;
                case 1:
                    key = 18525;
                    break;
                case 2:
                    key = 5816;
                    break;
                case 3:
                    key = 23063;
                    break;
                case 4:
                    key = 5552;
                    break;
                case 5:
                    key = 18396;
                    break;
                default:
                    key = 46198;
                    break;
            }
            chars[i] ^= seed ^ key;
        }
        for (int i = 0, currentIndex = offset; i < chars.length; currentIndex++)
        {
            int len = chars[i];
            // The pre-increment skips the length char, so each string starts just after it.
            target[currentIndex] = new String(chars, ++i , len).intern();
            i += len;
        }
    }
}
