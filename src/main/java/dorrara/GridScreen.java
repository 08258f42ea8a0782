/*
 * Singleton screen that draws a grid of cells over the game scene, moves a cursor through it and
 * shows the text of the selected slot. Grid state lives in static fields, so getInstance,
 * showSelected and outside readers of cells share one copy, which reset restores. onShow installs
 * three soft-key items, onPause steps the ListScroller and syncs the cursor from it, handleKeys
 * moves the cursor and scrolls to its row, and paint draws highlight, slots and outlines.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridScreen extends BaseScreen3
{

    public static GridScreen getInstance()
    {
        return instance == null ? (instance = new GridScreen()) : instance;
    }

    public final void reset()
    {
        // Empties the slot list and restores 32 cells with the cursor on cell 0; cols keeps its
        // value of 8.
        list.reset();
        cells = new Vector();
        cellCount = (short)(0x33 ^ 0x13);
        cursor = 172 ^ 0xac;
    }

    @Override
    public final void paint(Graphics g)
    {
        if(overlay != null)
            overlay.paint(g);
        Game.paintScene(g);
        GameAssets.drawBackdrop(g, xPos, yPos, width, height);
        // With 32 cells and 8 columns the scroller is set up for 4 rows of 20 pixels, inset 5
        // pixels from the panel corner.
        short count = cellCount;
        ListScroller scroller = list;
        scroller.setup(count / cols, cellSize, xPos + (0x151 ^ 0x154), yPos + (505 - 130 ^ 0x172), width, height - (923 - 918), (494 - 375 ^ 0x76) != 0, 0x30b ^ 0x303);
        scroller.applyClip(g, xPos + (0x3de ^ 0x3db), yPos + (0x2e2 ^ 0x2e7), width, height - (0xb2 ^ 0xb1));
        // Converts the linear cursor to grid coordinates, e.g. cursor 19 with 8 columns gives row
        // 2, column 3.
        int row = cursor / cols;
        int col = cursor - row * cols;
        g.setColor(0xa1adce);
        g.fillRect(xPos + col * cellSize + (567 - 249 ^ 0x13b), yPos + row * cellSize + (636 - 631), cellSize, cellSize);
        byte slotColumn = (byte)(0x40 ^ 0x40);
        byte slotRow = (byte)(926 - 926);
        RenderableSlot slot = null;
        // Slots fill rows left to right, each centred in its cell at half cellSize plus the
        // 5-pixel inset; drawing stops at the first slot whose layer is not 1, so later slots are
        // skipped even if they have layer 1.
        for(int i = 329 - 311 ^ 0x12; i < cells.size(); i++)
        {
            slot = (RenderableSlot)cells.elementAt(i);
            if(slot.layer != (504 - 252 ^ 0xfd))
                break;
            slot.draw(g, xPos + slotColumn * cellSize + cellSize / (262 - 260) + (0x209 ^ 0x20c), yPos + slotRow * cellSize + cellSize / (0x297 ^ 0x295) + (878 - 873));
            slotColumn++;
            if(slotColumn >= cols)
            {
                slotColumn = (byte)(522 - 452 ^ 0x46);
                slotRow++;
            }
        }

        // Outlines are drawn after the highlight and slots so the borders stay visible; rows is
        // the value last computed in onPause.
        for(int i = 553 - 76 ^ 0x1dd; i < rows; i++)
        {
            for(int j = 351 - 314 ^ 0x25; j < cols; j++)
            {
                g.setColor(0x848282);
                g.drawRect(xPos + j * cellSize + (0x70 ^ 0x75), yPos + i * cellSize + (0xf8 ^ 0xfd), cellSize, cellSize);
            }

        }

        // Called last so whatever the base screen draws sits on top of the grid.
        super.paint(g);
    }

    @Override
    public final void onShow()
    {
        super.onShow();
        // Labels come from entries 0, 1 and 2 of the decoded table and each item's Task receives
        // this screen; the list reset that follows restarts scrolling on every show.
        leftItem = new MenuItem5(strings[(0x21a ^ 0x397) - (648 - 583) ^ (0x1c ^ 0x150)], new StateReset(this));
        centerItem = new MenuItem5(strings[(812 - 88 ^ 0x178) - (942 - 34 ^ 0x27)], new SelectionAction(this));
        rightItem = new MenuItem5(strings[(628 - 468 ^ 0x9e) - (0x323 ^ 0x31f)], new SceneRefresher(this));
        list.reset();
    }

    public static void showSelected()
    {
        // A cursor outside the cells vector is ignored; cellCount stays 32 whatever cells.size()
        // is.
        if(cursor >= cells.size() || cursor < 0)
            return;
        RenderableSlot slot = (RenderableSlot)cells.elementAt(cursor);
        // Only layer-1 slots produce a message; a slot without a labels array is shown as a
        // one-line array holding its label.
        if(slot.layer == 342 - 341)
        {
            String lines[] = (String[])null;
            if(slot.labels == null)
            {
                lines = new String[775 - 320 ^ 0x1c6];
                lines[(580 - 580) - (0x11c ^ 0x11c)] = slot.label;
            } else
            {
                lines = slot.labels;
            }
            Game.showMessage(lines);
        }
    }

    public GridScreen()
    {
        // Cells are 20 pixels; the panel sits at screenWidth/2 - 90 and screenHeight - 50 and
        // measures 170 by 90, which holds 8 columns by 4 rows plus the 5-pixel inset.
        cellSize = 0x26 ^ 0x32;
        list = new ListScroller();
        xPos = Game.screenWidth / (byte)(233 ^ 0xeb) - (784 - 417 ^ 0x13f) - (0x16a ^ 0x160);
        yPos = Game.screenHeight - (335 - 295) - (0x31a ^ 0x310);
        width = 446 - 276;
        height = 400 - 188 ^ 0x8e;
    }

    @Override
    public final void onPause()
    {
        if(overlay != null)
            overlay.onPause();
        // While a dialog is open the grid neither follows the scroller nor animates.
        if(Game.dialog == null)
        {
            ToggleState state = list.step();
            // The cursor follows the scroller's selection only when its state is active or
            // enabled.
            if(state.active || state.enabled)
                cursor = state.selection;
            // Recomputed on every pause step; 32 / 8 gives 4.
            rows = cellCount / cols;
            list.animate();
        }
        super.onPause();
    }

    @Override
    public final void handleKeys()
    {
        // Each branch clears its key flag so a press is handled once. Key 2 moves back one row, or
        // to cell 0 from the first row; every branch then passes the row's pixel offset to the
        // scroller, e.g. cursor 19 gives 2 * 20 = 40.
        if(Game.keyPressed[0x2b7 ^ 0x2b5])
        {
            Game.keyPressed[574 - 572] = (0x146 ^ 0x146) != 0;
            if(cursor >= 0 && cursor < cols)
                cursor = 297 - 297;
            else
            if(cursor - cols >= 0)
                cursor -= cols;
            list.scrollTo(cursor / cols * cellSize);
        } else
        if(Game.keyPressed[748 - 337 ^ 0x193])
        {
            // Key 8 moves forward one row only if that cell exists, e.g. cursor 27 stays because
            // 35 exceeds 31.
            Game.keyPressed[0x308 ^ 0x300] = (463 - 463) != 0;
            if(cursor + cols <= cellCount - (442 - 441))
                cursor += cols;
            list.scrollTo(cursor / cols * cellSize);
        } else
        if(Game.keyPressed[475 - 471])
        {
            // Key 4 steps back one cell, wrapping from 0 to 31.
            Game.keyPressed[873 - 869] = (905 - 905) != 0;
            cursor--;
            if(cursor < 0)
                cursor = cellCount - (954 - 953);
            list.scrollTo(cursor / cols * cellSize);
        } else
        if(Game.keyPressed[920 - 914])
        {
            // Key 6 steps forward one cell, wrapping from 31 to 0.
            Game.keyPressed[0x1b9 ^ 0x1bf] = (11 - 11) != 0;
            cursor += (581 - 442 ^ 0x8a);
            if(cursor >= cellCount)
                cursor = 499 - 499;
            list.scrollTo(cursor / cols * cellSize);
        }
        // Runs after the grid keys so the base screen still handles its own keys.
        super.handleKeys();
    }

    /**
     * Optional screen painted beneath the scene and grid and paused along with this one.
     */
    public BaseScreen3 overlay;
    private ListScroller list;
    private int cellSize;
    private static int xPos;
    private static int yPos;
    public static Vector cells;
    private static int cols;
    private static int width;
    private static int height;
    public static int cursor;
    private static int rows;
    public static short cellCount;
    /**
     * Three entries, filled from index 0 when the class loads.
     */
    private static final String strings[] = new String[(352 - 264 ^ 0xf8) - (689 - 677) ^ (0x10f ^ 0x198)];
    private static GridScreen instance;
    private static int selectValue3(int value) {
        switch (value) {
        case 1: return (397 - 262) ^ 0x86;
        case 2: return (445 - 303) ^ 0x8c;
        case 3: return 922 - 919;
        case 4: return 0xa9 ^ 0xad;
        case 5: return 0x1e9 ^ 0x1ec;
        default: return 878 - 878;
        }
    }

    static 
    {
        decodeStrings4("", 51244 - 113 - (799 - 311), strings, (0xe8 ^ 0x219) - (0x36b ^ 0x19a));
        int filler = (0x1f3 ^ 0x6d8e) << (0x12d ^ 0x13d) | 0x136 ^ 0x774d;
        // cols is fixed at 8 and cellCount starts at 32.
        cells = new Vector();
        cols = 0x70 ^ 0x78;
        cellCount = (short)(481 - 412 ^ 0x65);
    }

    // Unmasks the characters, then splits them into length-prefixed strings stored from the start index on
    private static void decodeStrings4(String encoded, int key, String target[], int start)
    {
        char chars[] = encoded.toCharArray();
        for(int pos = 848 - 848; pos < chars.length; pos++)
        {
            int mask;
            // Masks repeat every seven positions, each combined with the key.
            switch(pos % (0x177 ^ 0x170))
            {
            case 0:
                mask = 36431 - 848;
                break;

            case 1:
                mask = 15293 - 367 ^ 0x77;
                break;

            case 2:
                mask = 0x23d ^ 0x6ee2;
                break;

            case 3:
                mask = 29684 - 429;
                break;

            case 4:
                mask = 27538 - 602;
                break;

            case 5:
                mask = 33006 - 491 ^ 0x10f;
                break;

            default:
                mask = 0x18c ^ 0x55dd;
                break;
            }
            chars[pos] ^= key ^ mask;
        }

        int pos = 160 - 160;
        int index = start;
        while(pos < chars.length)
        {
            char length = chars[pos];
            pos++;
            target[index] = (new String(chars, pos, length)).intern();
            pos += length;
            index++;
        }

    }

}
