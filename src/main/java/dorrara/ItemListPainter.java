/*
 * Paints a column of up to four rounded buttons near the right edge of the world screen and turns
 * a pointer release inside a button that is not yet pressed into a started WorkerThread. Painting
 * and tap handling walk slots 0 to 3 in the same order. Each skips slots whose looked-up index is
 * 0 and moves y up by 44 for each remaining slot, so the drawn buttons and their hit areas line
 * up. The selected array is shared: a tap sets entries, painting reads them, and clearSelection
 * resets them.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * ItemListPainter - a utility class that paints a column of rounded buttons
 * and handles taps on them.
 *
 * <b>Design pattern:</b> utility class (static methods only).
 */
public final class ItemListPainter {

    /** Pressed state of each button. */
    private static final boolean[] selected = new boolean[4];

    // ---- UI geometry constants ----
    private static final int BUTTON_WIDTH  = 38;
    private static final int BUTTON_HEIGHT = 19;
    private static final int ROW_SPACING   = 44;

    // ---- colors (RGB hex) ----
    private static final int BUTTON_COLOR     = 0x303030;
    /**
     * Lighter fill used for pressed buttons, against BUTTON_COLOR for unpressed ones.
     */
    private static final int SELECTED_COLOR   = 0x505050;

    private ItemListPainter() {}

    /** Copies all items from 'src' into 'dest'. */
    public static void appendAll(final Vector dest, final Vector src) {
        // If either vector is null, nothing happens; otherwise elements are added to the end of
        // dest in src order.
        if (dest == null || src == null) return;
        for (int i = 0; i < src.size(); i++) {
            dest.addElement(src.elementAt(i));
        }
    }

    /**
     * Handles a tap on the button column: a tap on a button that is not pressed
     * marks it pressed and starts a {@link WorkerThread} for it.
     */
    public static void handleTap() {
        if (Game.screen != Game.world) {
            clearSelection();
            return;
        }
        // Button centre x is 24 pixels in from the right edge; the hit box spans 25 pixels either
        // side of it and 20 pixels above and below y.
        final int startX = Game.screenWidth - 24;
        // Base y: with screenHeight 320, scrollY 0 and pendingAction 0, the first shown button is
        // centred at 276 and the next at 232.
        int y = Game.screenHeight - GameCanvas.scrollY - BaseScreen3.pendingAction;

        for (int i = 0; i < selected.length; i++) {
            final int itemIndex = lookupItemIndex(i);
            // An empty slot gets no row and does not advance y, matching the skip in paintButtons,
            // so hit areas stay aligned with the drawn buttons.
            if (itemIndex == 0) {
                selected[i] = false;
                continue;
            }
            y -= ROW_SPACING;
            final boolean inside = (Game.pointerX >= startX - 25 &&
                                    Game.pointerX <= startX + 25 &&
                                    Game.pointerY >= y - 20 &&
                                    Game.pointerY <= y + 20);
            // Only the first matching slot acts. Clearing the pointer flags keeps the same release
            // from being handled again, and the thread gets the slot number counted from 1.
            if (Game.pointerReleased && inside && !selected[i]) {
                selected[i] = true;
                BaseScreen3.isDirty = true;
                Game.pointerReleased = false;
                Game.dragging = false;
                Game.pointerPressed = false;
                Game.pointerReleased = false;
                new WorkerThread(i + 1).start();
                return;
            }
        }
        // Selection is cleared when no release is pending; a release that misses every button
        // leaves the pressed marks unchanged.
        if (!Game.pointerReleased) clearSelection();
    }

    /**
     * Paints the game screen followed by a column of buttons.
     * @param g the graphics context
     */
    public static void paintButtons(final Graphics g) {
        if (g == null || Game.screen != Game.world) return;
        Game.resetClip(g);
        final int startX = Game.screenWidth - 24;
        int y = Game.screenHeight - GameCanvas.scrollY - BaseScreen3.pendingAction;

        for (int i = 0; i < selected.length; i++) {
            final int idx = lookupItemIndex(i);
            if (idx == 0) continue;
            final String label = WorkerThread.labels[idx];
            final String sub   = WorkerThread.keys[idx];
            y -= ROW_SPACING;
            drawButton(g, startX, y, selected[i], label, sub);
        }
    }

    /**
     * The returned value indexes WorkerThread.labels and keys, and 0 marks an empty slot.
     */
    private static int lookupItemIndex(final int code) {
        return WorkerThread.mixValue(code);
    }

    public static void clearSelection() {
        for (int i = 0; i < selected.length; i++) selected[i] = false;
    }

    private static void drawButton(
            final Graphics g, int cx, int cy, final boolean selected,
            final String title, final String subtitle) {
        final int x0 = cx - BUTTON_WIDTH / 2;
        // The box is 38 by 38 because BUTTON_WIDTH is used for both sides. It runs from cy-19 to
        // cy+19; for example, cx 296 gives x from 277 to 315.
        final int y0 = cy - BUTTON_HEIGHT;
        g.setColor(0x151515);
        // The dark shadow is drawn first, offset by (1, 2), so the body painted over it leaves
        // only its lower right edge visible.
        g.fillRoundRect(x0 + 1, y0 + 2, BUTTON_WIDTH, BUTTON_WIDTH, 10, 10);
        g.setColor(selected ? SELECTED_COLOR : BUTTON_COLOR);
        g.fillRoundRect(x0, y0, BUTTON_WIDTH, BUTTON_WIDTH, 9, 9);
        g.setColor(selected ? 0xAAAAAA : 0x686868);
        // The outline is one pixel smaller so it stays inside the filled box.
        g.drawRoundRect(x0, y0, BUTTON_WIDTH - 1, BUTTON_WIDTH - 1, 9, 9);
        if (title != null)
            BitmapFont.fontMain.drawText(g, title, cx, cy - 13, 2);
        if (subtitle != null)
            BitmapFont.fontMain.drawText(g, subtitle, cx, cy + 1, 2);
    }

    private static int mapKey(final int index) {
        switch (index) {
            default: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
    }

}
