/*
 * Singleton screen that draws a titled panel over the screen shown before it and lays a vector of
 * menu items out as a grid of square cells with a cursor. configure sets the panel size and column
 * count and must run before setItems, which divides by the column count and uses the cell size to
 * get the largest scroll. update moves the cursor on direction keys and sets a scroll target that
 * keeps the cursor row near mid-panel. onPause eases the drawn offset toward that target, and
 * paint draws only the rows near the visible area.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridView extends BaseScreen3 {

    private static GridView instance;
    /**
     * Scroll target in pixels, always clamped to the range 0..scrollSpeed by update.
     */
    private static int scrollAccum;
    /**
     * Pixel offset actually used for drawing; onPause moves it toward scrollAccum.
     */
    private static int scrollOffset;
    /**
     * Sub-pixel remainder in sixteenths, carried from one easing step to the next.
     */
    private static int scrollFraction;
    private static int scrollStep;
    /**
     * Largest allowed scroll target in pixels, computed by setItems.
     */
    private static int scrollSpeed;
    private int frameX;
    private int frameY;
    private int paddingX;
    private int paddingY;
    private int width;
    private int height;
    /**
     * Number of grid columns, used as the divisor to turn an item index into a row and column.
     */
    private int scrollDir;
    private int cellSize;
    public int cursorIndex;
    private BaseScreen3 overlay;
    public Vector items;
    private String title;
    private static final String[] STRINGS = new String[2];

    static {
        // Fills both labels before the constructor reads STRINGS.
        decodeStrings("", 12329, STRINGS, 0);
        int i = 0x0A0933A9;
    }

    public static GridView getInstance() {
        return (instance == null ? (instance = new GridView()) : instance);
    }

    @Override
    public final void onShow() {
        // Remembers the screen that was current so paint can draw it underneath; paint
        // dereferences overlay, so onShow must run before the first paint.
        overlay = Game.screen;
        super.onShow();
    }

    public GridView() {
        super();
        // Soft-key items labelled from the decoded strings, each with an action bound to this
        // view.
        centerItem = new MenuItem5(STRINGS[0], new ViewResetAction(this));
        leftItem = new MenuItem5(STRINGS[1], new MenuCursorTask(this));
    }

    public final void configure(int x, int y, int k, int l, int i1) {
        frameX = 20;
        frameY = 20;
        width = k;
        height = l;
        scrollDir = i1;
        // Example: width 100 and 4 columns give cells of (100-6)/4 = 23 pixels and padding
        // (94-92)/2 = 1, which centres the grid.
        cellSize = (width - 6) / scrollDir;
        paddingX = paddingY = (width - 6 - (cellSize * scrollDir)) / 2;
    }

    public final void setItems(Vector vector, String s) {
        title = s;
        items = vector;
        int i = 0;
        // Rounds the row count up, so 10 items in 4 columns count as 3 rows.
        if (items.size() % scrollDir != 0) {
            i = 1;
        }
        // The largest scroll is the grid height minus the visible height (height - 32), floored at
        // zero. Example: 3 rows of 23 pixels with height 60 give 69 - 28 = 41.
        scrollSpeed = (i + items.size() / scrollDir) * cellSize - (height - 32);
        if (scrollSpeed < 0) {
            scrollSpeed = 0;
        }
    }

    @Override
    public final void onPause() {
        // Eases the scroll offset towards the target in 1/16 steps
        if (scrollOffset != scrollAccum) {
            // Each step moves a quarter of the remaining distance, in sixteenths. A distance of 10
            // gives 40, so the offset moves by 2 and 8 stays in scrollFraction for the next step.
            scrollStep = (scrollAccum - scrollOffset) << 2;
            scrollFraction += scrollStep;
            scrollOffset += scrollFraction >> 4;
            scrollFraction &= 15;
        }
    }

    @Override
    public final void update() {
        boolean flag = false;
        // Codes 2 and 8 move by a whole row and 4 and 6 move by one cell. Only the first key found
        // in this order is handled per update.
        if (Game.isKeyDown(2)) {
            flag = true;
            if (cursorIndex / scrollDir > 0) {
                cursorIndex -= scrollDir;
            }
        } else if (Game.isKeyDown(4)) {
            flag = true;
            cursorIndex--;
            if (cursorIndex < 0) {
                cursorIndex = 0;
            }
        } else if (Game.isKeyDown(6)) {
            flag = true;
            cursorIndex++;
            if (cursorIndex >= items.size()) {
                cursorIndex = items.size() - 1;
            }
        } else if (Game.isKeyDown(8)) {
            flag = true;
            // Moves down only when the cell directly below holds an item, so the cursor never
            // passes the last item.
            if (cursorIndex / scrollDir < items.size() / scrollDir && cursorIndex + scrollDir < items.size()) {
                cursorIndex += scrollDir;
            }
        }
        if (flag) {
            // Aims to put the cursor row about half the visible height from the top. Example: row
            // 5, cells of 23 and height 60 give 115 - 14 = 101, which is then clamped to
            // 0..scrollSpeed.
            if ((scrollAccum = cursorIndex / scrollDir * cellSize - (height - 31) / 2) < 0) {
                scrollAccum = 0;
            }
            scrollAccum = scrollAccum > scrollSpeed ? scrollSpeed : scrollAccum;
        }
        super.update();
    }

    @Override
    public final void paint(Graphics graphics) {
        overlay.paint(graphics);
        Game.paintScene(graphics);
        GameAssets.drawBanner(graphics, frameX, frameY, width, height);
        BitmapFont.fontBold.drawText(graphics, title, frameX + (width / 2), frameY + 2, 2);
        // Puts the origin at the grid's top-left inside the panel, below a 3-pixel border and a
        // 26-pixel title band. The clip is set before the scroll translate, so scrolling moves the
        // content but not the clipped window.
        graphics.translate(frameX + 3 + paddingX, frameY + 26 + paddingY);
        graphics.setClip(0, 0, width - (paddingX << 1), height - 30 - paddingY);
        graphics.translate(0, -scrollOffset);
        // The cursor frame is drawn before the items so item graphics sit on top of it.
        GameAssets.drawFrame(graphics, cursorIndex % scrollDir * cellSize, cursorIndex / scrollDir * cellSize, cellSize, cellSize);
        // Draws only visible rows plus two rows of slack, capped at the item count. Example:
        // offset 50, cells of 23 and 4 columns start at index 2*4 = 8 and stop before 8 + (29/23 +
        // 2)*4 = 20.
        int j = scrollOffset / cellSize * scrollDir;
        if (j <= 0) {
            j = 0;
        }
        int k = j + ((height - 31) / cellSize + 2) * scrollDir;
        if (k > items.size()) {
            k = items.size();
        }
        for (int i1 = j; i1 < k; i1++) {
            Object obj;
            // Null entries are skipped and leave their cell empty.
            if ((obj = (MenuItem5) items.elementAt(i1)) != null) {
                graphics.setColor(GameAssets.gradientColors[0]);
                graphics.drawRect(i1 % scrollDir * cellSize, i1 / scrollDir * cellSize, cellSize, cellSize);
                ((MenuItem5) obj).paint(graphics, (i1 % scrollDir * cellSize) + cellSize / 2, (i1 / scrollDir * cellSize) + cellSize / 2);
            }
        }

        super.paint(graphics);
    }

    /**
     * Static helpers that read or clear the view's private overlay and title from outside the
     * class.
     */
    public static BaseScreen3 getOverlay(GridView gridview) {
        return gridview.overlay;
    }

    public static void clearTitle(GridView gridview, String s) {
        gridview.title = null;
    }

    public static void clearOverlay(GridView gridview, BaseScreen3 handler) {
        gridview.overlay = null;
    }

	/**
	 * Returns 1 through 5 unchanged and 0 for any other value.
	 */
	private static int lookupConst(int value) {
        switch (value) {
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

    // XOR-decodes a packed table of length-prefixed strings into the target array
    private static void decodeStrings(String s, int key, String[] target, int start) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            // The mask cycles through seven constants by position and is combined with the
            // per-call key.
            switch (i % 7) {
                case 0:
                    mask = 46060;
                    break;
                case 1:
                    mask = 26054;
                    break;
                case 2:
                    mask = 17738;
                    break;
                case 3:
                    mask = 18969;
                    break;
                case 4:
                    mask = 60878;
                    break;
                case 5:
                    mask = 9754;
                    break;
                default:
                    mask = 48396;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < cs.length) {
            // Each entry is one char holding its length followed by that many chars. Entries fill
            // target from start onward, so target needs a slot for each one.
            char length = cs[pos];
            pos++;
            target[index] = new String(cs, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
