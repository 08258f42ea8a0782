/*
 * A scrolling pick list drawn in a framed panel, with sparkles circling its edge and a bouncing
 * cursor beside the highlighted row. setItems, or any method that forwards to it, measures the
 * labels, sizes and places the panel, and resets selection and scroll state. After that, tick is
 * called each frame to slide the panel in and process keys and pointer, and paintList is called to
 * ease the scroll and draw. Input and drawing share targetScroll and scrollOffset: input sets the
 * target, and paintList moves the drawn offset toward it a step at a time. A tap on a settled row
 * runs the action shared by the centre and left menu items.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollList extends BaseScreen2 {
    /**
     * Holds MenuItem5 entries, of which only the label field is read here; it is replaced only by
     * a non-empty vector.
     */
    public Vector items;
    /**
     * Row index of the highlighted entry, or -1 while a drag is scrolling the list so that no row
     * is highlighted.
     */
    public int selectedIndex;
    /**
     * Scroll position in pixels from the top of the first row that the list is easing toward;
     * scrollOffset is the one actually drawn, and both are kept within 0..maxScroll.
     */
    public int targetScroll;
    public int scrollOffset = 0;
    public int maxScroll = 0;
    public boolean active;

    /**
     * Upper bound on rows shown at once, applied after setItems has counted how many rows fit the
     * screen height.
     */
    public static int maxVisibleItems;
    /**
     * Frame counter shared by all instances, advanced once per sparkle draw.
     */
    private static int animTime;

    private int originY;
    private int originX;
    private int itemWidth;
    private int viewHeight;
    /**
     * Y the rows are drawn from; it starts near the screen bottom and easeBottom moves it toward
     * originY each tick, giving a slide-in.
     */
    private int bottomY;
    private int bounceTick = 0;
    private int bounceOffset = 0;
    private boolean dragged;
    /**
     * scrollOffset captured when a press starts, the base that the drag distance is added to.
     */
    private int savedScroll = 0;
    private int velocity;
    /**
     * Accumulator in sixteenths of a pixel; paintList keeps only its low four bits between frames,
     * so fractional steps carry over.
     */
    private int force;

    private static final String[] strings = new String[2];

    static {
         String encoded = "";
         // Fills the two labels used by the constructor; static initialisation runs this before
         // any instance exists.
         decodeStrings12(encoded, 60108, strings, 0);
         int unused = 0x5BEA4A2E;
         // At 99 this cap rarely binds, leaving the screen-height count in setItems as the real
         // limit.
         maxVisibleItems = 99;
         animTime = 0;
    } // end static block

    public ScrollList() {
        // The centre item reuses the left item's action, so tapping a row in handleInput does the
        // same thing as the left command.
        leftItem = new MenuItem5(strings[0], new ActionHandler(this));
        centerItem = new MenuItem5("", leftItem.action);
        rightItem = new MenuItem5(strings[1], new DisableFlagAction(this));
    }

    // Strip leading '#' or ' ' characters from a label.
    private static String stripLeadingMarks(String s) {
        // Null becomes an empty label, and a label such as "# #Go" becomes "Go".
        if (s == null) return "";
        while (s.length() > 0 && (s.charAt(0) == '#' || s.charAt(0) == ' ')) {
            s = s.substring(1);
        }
        return s;
    }

    public final void selectFirst() {
        if (items == null || items.size() == 0) return;
        // Recomputes targetScroll so the first row scrolls into view; an unset or empty list
        // leaves everything unchanged.
        selectedIndex = 0;
        updateTargetScroll();
    }

    public final void selectRandom() {
        if (items == null || items.size() == 0) return;
        // Picks an index uniformly in 0..size-1, then scrolls it into view like any other
        // selection.
        selectedIndex = Game.random.nextInt(items.size());
        updateTargetScroll();
    }

    public final void refresh() {
        updateTargetScroll();
    }

    public void updateTargetScroll() {
        // Keeps the selection two rows below the top of the view: with a row height of 20 and
        // index 5, 100 - 40 gives 60. Indexes 0 to 2 clamp to 0, and the last rows clamp to
        // maxScroll.
        targetScroll = selectedIndex * BaseScreen3.menuItemHeight - (BaseScreen3.menuItemHeight << 1);
        if (targetScroll < 0) {
            targetScroll = 0;
        }
        if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
        }
    }

    public final void setItems(Vector items, int align) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items = items;

        // Measure the widest item label
        itemWidth = 0;
        viewHeight = 0;
        for (int i = 0; i < items.size(); ++i) {
            // Width is measured with the first small font, the same font paintList uses for the
            // selected row.
            String text = ((MenuItem5)items.elementAt(i)).label;
            String text2 = stripLeadingMarks(text);
            int n = BitmapFont.smallFontArray[0].stringWidth(text2);
            if (n > itemWidth) {
                itemWidth = n;
            }
        }
        // Adds 32 pixels for the cursor and margins, then clamps; on screens narrower than 110
        // pixels the screen-width limit wins over the 100 minimum.
        itemWidth += 32;

        if (itemWidth < 100) {
            itemWidth = 100;
        }
        if (itemWidth > Game.screenWidth - 10) {
            itemWidth = Game.screenWidth - 10;
        }

        // Counts the rows that fit in the screen height less 40 pixels, with at least one: a
        // height of 320 and a row height of 20 give 14.
        int n2 = (Game.screenHeight - 40) / BaseScreen3.menuItemHeight;
        if (n2 < 1) {
            n2 = 1;
        }
        if (n2 > maxVisibleItems) {
            n2 = maxVisibleItems;
        }

        int n4 = items.size();
        if (n4 > n2) {
            n4 = n2;
        }
        // Continuing that example with 20 items, viewHeight is 14 * 20 + 6 = 286 and maxScroll is
        // (20 - 14) * 20 = 120; lists that fit get a maxScroll of 0 and never scroll.
        viewHeight = n4 * BaseScreen3.menuItemHeight + 6;

        maxScroll = (this.items.size() - n4) * BaseScreen3.menuItemHeight;
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        // By default the panel sits 27 pixels above the bottom edge: 320 - 27 - 286 = 7 in the
        // example.
        originY = Game.screenHeight - 27 - viewHeight;
        // align 0 → left, 1 → right, 2 → centered on screen, else → horizontally centered
        if (align == 0) {
            originX = 2;
        } else if (align == 1) {
            originX = Game.screenWidth - itemWidth - 2;
        } else if (align == 2) {
            originX = (Game.screenWidth >> 1) - (itemWidth >> 1);
            // The subtraction binds before the shift, so this centres the panel vertically.
            originY = Game.screenHeight - viewHeight >> 1;
        } else {
            originX = (Game.screenWidth >> 1) - (itemWidth >> 1);
        }

        if (Game.screenHeight < 200) {
            originY += 10;
        }

        // Lifts the panel 10 pixels, which cancels the drop applied on screens under 200 pixels,
        // and never lets it rise above y 2; the example's 7 becomes -3 and is clamped to 2.
        originY -= 10;
        if (originY < 2) {
            originY = 2;
        }

        // Starts one row above the bottom edge so that easeBottom can slide the rows up into
        // place.
        bottomY = Game.screenHeight - BaseScreen3.menuItemHeight;
        // Resets all selection, scroll and animation state, so a reused list starts at its top.
        active = true;
        selectedIndex = 0;
        scrollOffset = 0;
        targetScroll = 0;
        force = 0;
        velocity = 0;
        dragged = false;
        bounceTick = 0;
        bounceOffset = 0;

        if (Game.compactMode) {
            Game.canvas.sizeChanged(0, 0);
        }
    }

    private void moveSelection(int dir) {
        if (items == null || items.size() == 0) return;
        // Wraps at both ends: moving back from 0 lands on the last row, and moving forward from
        // the last row lands on 0.
        selectedIndex += dir;
        if (selectedIndex < 0) {
            selectedIndex = items.size() - 1;
        }
        if (selectedIndex > items.size() - 1) {
            selectedIndex = 0;
        }
        updateTargetScroll();
    }

    public final void handleInput() {
        // Keyboard navigation
        if (Game.isKeyPressed(2)) {
            moveSelection(-1);
        } else if (Game.isKeyPressed(8)) {
            moveSelection(1);
        }

        // Pointer drag handling
        if (Game.pointerPressed && Game.isPointerInside(originX, originY, itemWidth, viewHeight)) {
            if (!dragged) {
                // On the first frame of a press, the code remembers where the list was and snaps
                // the eased position to the target, so the drag starts from a still list.
                savedScroll = scrollOffset;
                dragged = true;
                scrollOffset = targetScroll;
            }
            int n = bottomY + 2;
            // Finds the row under the pointer from the pointer Y relative to the rows' drawn
            // origin, plus the scroll, divided by the row height. With targetScroll 40, pointerY
            // 90, bottomY 2 and a row height of 20, (40 + 90 - 4) / 20 gives 6; the result is
            // clamped to valid rows.
            int n2 = (targetScroll + Game.pointerY - n) / BaseScreen3.menuItemHeight;
            if (n2 < 0) {
                n2 = 0;
            }
            if (n2 > items.size() - 1) {
                n2 = items.size() - 1;
            }
            selectedIndex = n2;
            // Movement of more than 10 pixels turns the press into a drag: the list follows the
            // finger, so dragging up scrolls down, and the highlight is cleared.
            if (Math.abs(Game.pointerDownY - Game.pointerY) > 10) {
                targetScroll = savedScroll + (Game.pointerDownY - Game.pointerY);
                if (targetScroll < 0) {
                    targetScroll = 0;
                }
                if (targetScroll > maxScroll) {
                    targetScroll = maxScroll;
                }
                selectedIndex = -1;
            }
        }

        // Pointer release handling
        if (Game.pointerReleased) {
            dragged = false;
            if (Game.isPointerInside(originX, originY, itemWidth, viewHeight)) {
                // The release is consumed here so that other handlers in the same frame do not see
                // it.
                Game.pointerReleased = false;
                int n = bottomY + 2;
                int index = (targetScroll + Game.pointerY - n) / BaseScreen3.menuItemHeight;
                if (index < 0) {
                    index = 0;
                }
                if (index > items.size() - 1) {
                    index = items.size() - 1;
                }
                // Only a tap of 10 pixels or less on a list that has finished easing selects the
                // row and runs the shared action; a release after a drag only ends the drag.
                if (Math.abs(Game.pointerDownY - Game.pointerY) <= 10 && scrollOffset == targetScroll) {
                    selectedIndex = index;
                    if (selectedIndex != -1) {
                        if (centerItem != null) {
                            centerItem.action.execute();
                        }
                    }
                }
            }
        }

        super.update();
    }

    public final void tick() {
        // bottomY is eased first so that this frame's hit tests use the same origin paintList
        // draws from.
        easeBottom();
        handleInput();
    }

    private void drawSparkles(Graphics g) {
        // Because the counter is static, several lists on screen share one sparkle clock and
        // advance it faster.
        animTime += 1;

        int n = originX - 2;
        int y = originY - 2;
        int bg = itemWidth + 4;
        int n4 = viewHeight + 5;
        // Perimeter length of the panel outline, which is one full lap for each star.
        int period = (bg + n4) << 1;

        int[] starColors = new int[]{
            0x00FFFFFF,  // white
            0x00FF3333,  // red
            0x00FF66CC,  // pink
            0x0033CCFF,  // light blue
            0x00FFFFFF,  // white
            0x0033FF66,  // green
        };

        for (int i = 0; i < 6; ++i) {
            // Star i moves (i+2) pixels per frame and starts i sixths of the way round; the double
            // modulo keeps the position in 0..period-1 even if the product turns negative.
            int n5 = (i + 2) * animTime + i * period / 6;
            int n6 = (n5 % period + period) % period;

            int n7, n8;
            // The lap runs along the top left to right, down the right side, along the bottom
            // right to left, then up the left side. With bg 104 and n4 291, position 200 is on the
            // right edge at y + 96.
            if (n6 < bg) {
                n7 = n + n6;
                n8 = y;
            } else if (n6 < bg + n4) {
                n7 = n + bg - 1;
                n8 = y + n6 - bg;
            } else if (n6 < bg + n4 + bg) {
                n7 = n + bg - 1 - (n6 - bg - n4);
                n8 = y + n4 - 1;
            } else {
                n7 = n;
                n8 = y + n4 - 1 - (n6 - bg - n4 - bg);
            }

            // Twinkle phase in 0..99: below 30 each colour channel is halved, and the mask stops
            // bits bleeding between channels; above 60 a dim outer ring at a quarter of the colour
            // is added.
            int n9 = (animTime * 3 + i * 47) % 100;
            int n10 = starColors[i % starColors.length];
            if (n9 < 30) {
                n10 = n10 >> 1 & 0x7F7F7F;
            }
            g.setColor(n10);
            // Each star is a 3x3 block with single pixels at distances 2 and 3 along both axes.
            g.fillRect(n7 - 1, n8 - 1, 3, 3);
            g.drawLine(n7 - 2, n8, n7 - 2, n8);
            g.drawLine(n7 + 2, n8, n7 + 2, n8);
            g.drawLine(n7, n8 - 2, n7, n8 - 2);
            g.drawLine(n7, n8 + 2, n7, n8 + 2);
            g.drawLine(n7 - 3, n8, n7 - 3, n8);
            g.drawLine(n7 + 3, n8, n7 + 3, n8);
            g.drawLine(n7, n8 - 3, n7, n8 - 3);
            g.drawLine(n7, n8 + 3, n7, n8 + 3);
            if (n9 > 60) {
                g.setColor(n10 >> 2 & 0x3F3F3F);
                g.drawLine(n7 - 4, n8, n7 - 4, n8);
                g.drawLine(n7 + 4, n8, n7 + 4, n8);
                g.drawLine(n7, n8 - 4, n7, n8 - 4);
                g.drawLine(n7, n8 + 4, n7, n8 + 4);
            }
        }
    }

    private void drawCursor(Graphics g, int y) {
        int cy = y + (BaseScreen3.menuItemHeight >> 1);
        if (GameAssets.cursorArrow != null) {
            bounceTick += 1;
            // A triangle wave over 12 frames, 0,1,2,3,2,1,0,-1,-2,-3,-2,-1, makes the arrow sway
            // three pixels each way.
            int n = bounceTick % 12;
            bounceOffset = n < 3 ? n
                    : n < 6 ? 6 - n
                    : n < 9 ? 6 - n
                    : n - 12;

            int mx = bounceOffset + (GameAssets.cursorArrow.getWidth() >> 1);
            // Transform 2 is the MIDP mirror transform, so the arrow image is flipped horizontally
            // and centred vertically on the row.
            g.drawRegion(GameAssets.cursorArrow, 0, 0,
                    GameAssets.cursorArrow.getWidth(), GameAssets.cursorArrow.getHeight(),
                    2, mx, cy, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.setColor(16776960);
            // Without an arrow image, a small right-pointing triangle is drawn in its place, in
            // the translated row coordinates.
            g.fillTriangle(2, cy - 4, 2, cy + 4, 10, cy);
        }
    }

    public final void paintList(Graphics g) {
        Game.resetClip(g);

        if (scrollOffset != targetScroll) {
            // Each frame adds four times the remaining gap to force and moves by force / 16,
            // closing about a quarter of the gap. A gap of 100 moves 25; a gap of 75 then gives
            // 300 and a move of 18 with 12 left over. The carried low bits let gaps under 4 still
            // finish.
            int n = targetScroll - scrollOffset;
            velocity = n << 2;
            force += velocity;
            scrollOffset += force >> 4;
            force &= 0xF;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
        }

        // Draw backdrop then sparkles around it
        GameAssets.drawPanel(g, originX - 2, originY - 2, itemWidth + 4, viewHeight + 5);
        drawSparkles(g);

        // Clip to the list area for item rendering
        g.setClip(originX - 2, originY, itemWidth + 5, viewHeight + 3);
        // Rows are laid out relative to bottomY, so while easeBottom slides it they move up with
        // the panel.
        g.translate(originX + 5, bottomY + 2);

        // Render each item
        for (int i = 0; i < items.size(); ++i) {
            BitmapFont font = BitmapFont.fontMenu;
            // Gives the row top in translated coordinates; rows outside the clip are drawn but
            // clipped away.
            int y = i * BaseScreen3.menuItemHeight - scrollOffset;
            int n2 = y + 3;
            if (selectedIndex != -1 && i == selectedIndex) {
                g.setColor(34949);
                g.fillRect(-3, y, itemWidth - 4, BaseScreen3.menuItemHeight);
                g.setColor(34949);
                g.drawRect(-3, y, itemWidth - 5, BaseScreen3.menuItemHeight - 1);
                // The selected row uses the small font, and other rows use fontMenu.
                font = BitmapFont.smallFontArray[0];
                drawCursor(g, y);
            }
            String text4 = ((MenuItem5)items.elementAt(i)).label;
            String text5 = stripLeadingMarks(text4);
            // Labels start just right of the cursor image, or 20 pixels in when there is none.
            int n4 = GameAssets.cursorArrow != null
                    ? GameAssets.cursorArrow.getWidth() + 2
                    : 20;
            if (Game.compactMode) {
                // Compact mode draws every label with fontDigits, whatever the selection.
                BitmapFont.fontDigits.drawText(g, text5, n4, n2, 0);
            } else {
                font.drawText(g, text5, n4, n2, 0);
            }
        }

        super.paint(g);
    }

    public final void easeBottom() {
        if (bottomY > originY) {
            // Halves the gap each tick with a minimum step of one: a gap of 298 closes by 149,
            // then 74, and the final clamp stops any overshoot.
            int n = bottomY - originY >> 1;
            if (n < 1) {
                n = 1;
            }
            bottomY -= n;
        }
        if (bottomY < originY) {
            bottomY = originY;
        }
    }

    private static int selectStep(int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }

    // Decodes the XOR-obfuscated, length-prefixed string table
    private static void decodeStrings12(String input, int xorBase, String[] output, int outputOffset) {
        char[] enc = input.toCharArray();
        for (int i = 0; i < enc.length; i++) {
            int key;
            // Picks one of seven keys by position; combined with xorBase, it is XORed into each
            // character.
            switch (i % 7) {
                case 0:
                    key = 0x5D06;
                    break;
                case 1:
                    key = 0xFACC;
                    break;
                case 2:
                    key = 0xC28E;
                    break;
                case 3:
                    key = 0x2118;
                    break;
                case 4:
                    key = 0x78A7;
                    break;
                case 5:
                    key = 0xC782;
                    break;
                default:
                    key = 0x4BDF;
                    break;
            }
            enc[i] ^= xorBase ^ key;
        }
        // The decoded characters form runs made of a length character followed by that many
        // characters, and each run is interned into the next output slot from outputOffset.
        int idx = 0;
        int outIdx = outputOffset;
        while (idx < enc.length) {
            int len = enc[idx++];
            output[outIdx++] = new String(enc, idx, len).intern();
            idx += len;
        }
    }

    /** The requests that the menu's choices send (the card pick's reset goes through it). */
    public PacketSender sound = PacketSender.getInstance();

    /** Shows the items (as setItems). */
    public final void show(Vector items, int align) {
        // This and the other forwarding methods below call setItems, so a null or empty vector
        // leaves the previous list, layout and selection untouched.
        this.setItems(items, align);
    }

    public final void open(Vector items, int align) {
        this.setItems(items, align);
    }

    public final void addItems(Vector items, int align) {
        this.setItems(items, align);
    }

    public final void setCommands(Vector items, int align) {
        this.setItems(items, align);
    }

    public final void showItems(Vector items, int align) {
        this.setItems(items, align);
    }
    /** Shows the menu. */
    public final void open() {
        // Only sets the flag, while items, layout and selection keep whatever the last setItems
        // left.
        this.active = true;
    }

    /** Shows the items as the menu. */
    public final void openMenu(Vector items, int align) {
        setItems(items, align);
    }

    /** Shows the items as the menu (the panel's list of names). */
    public final void showList(Vector items, int align) {
        setItems(items, align);
    }
}
