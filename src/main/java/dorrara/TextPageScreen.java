/*
 * Shows the message history as a scrollable list of wrapped lines in a banner over the game scene.
 * reload, run on each onShow, rebuilds the list and its scroll bound. update turns drags, taps and
 * up/down keys into a highlighted row and a scroll target, then eases the scroll position towards
 * it. paint draws the lines under a clip, shifted by that position. Scroll values are pixels; rows
 * count wrapped lines.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPageScreen extends BaseScreen3 {
    public static TextPageScreen instance;
    /**
     * Pixel offset the view eases towards; drags and key moves set it.
     */
    private int scrollTarget;
    private int scrollPos;
    /**
     * Remainder of the easing carried between updates, in sixteenths of a pixel.
     */
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScroll;
    /**
     * Highlighted row, counted in wrapped lines across all messages, not in messages.
     */
    public int currentIndex;
    /**
     * Counts wrapped lines, not pixels; each painted line takes 15 pixels.
     */
    public int totalHeight;
    private Vector pages = new Vector();
    private boolean dragActive;
    private int dragStartPos;

    /**
     * Slot 0 labels the right soft item and slot 1 is the title drawn at the top.
     */
    private static final String[] strings = new String[2];

    static {
        decodeStrings24("", 60373, strings, 0);
        int andIncrement = 21989 << 16 | 7029;
    }

    @Override
    public final void onShow() {
        super.onShow();
        reload();
    }

    public final void reload() {
        // Each message is rewrapped 44 pixels narrower than the screen, and the new lines are
        // written back into the shared message object.
        this.pages = new Vector();
        this.totalHeight = 0;
        int index = 0;
        while (true) {
            if (index >= GameCanvas.messageHistory.size()) {
                break;
            }
            ScrollingMessage scrollingMessage = (ScrollingMessage) GameCanvas.messageHistory.elementAt(index);
            scrollingMessage.lines = BitmapFont.fontMenu.wrapText(scrollingMessage.text, Game.screenWidth - 44);
            this.pages.addElement(scrollingMessage);
            this.totalHeight += scrollingMessage.lines.length;
            index++;
        }
        // With 20 lines on a 320-pixel screen this gives 300 - 260 + 35 = 75; short lists clamp to
        // 0.
        this.maxScroll = this.totalHeight * 15 - (Game.screenHeight - 60) + 35;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // Scroll returns to the top, but currentIndex keeps its old value.
        this.scrollPos = this.scrollTarget = 0;
    }

    public TextPageScreen() {
        // The right soft item runs a StateResetter bound to this screen.
        MenuItem5 menuItem = new MenuItem5(strings[0], new StateResetter(this));
        this.rightItem = menuItem;
    }

    @Override
    public final void paint(Graphics graphics) {
        Game.scene.paint(graphics);
        GameAssets.drawBanner(graphics, 20, 20, Game.screenWidth - 40, Game.screenHeight - 60);
        BitmapFont.fontDigits.drawText(graphics, strings[1], Game.screenWidth / 2, 26, 2);
        // The clip keeps lines in the banner body below the title; the translation puts row 0 at y
        // 47, shifted up by scrollPos.
        graphics.setClip(20, 46, Game.screenWidth - 40, Game.screenHeight - 90);
        graphics.translate(20, 47);
        graphics.translate(0, -this.scrollPos);
        if (this.pages.size() > 0) {
            // Uses the same 15-pixel pitch and start y of 2 as the text, so row n is highlighted
            // at n*15+2.
            GameAssets.drawFrame(graphics, 4, this.currentIndex * 15 + 2, Game.screenWidth - 49, 15);
        }
        int y = 2;
        int pageIndex = 0;
        while (true) {
            if (pageIndex >= this.pages.size()) {
                break;
            }
            ScrollingMessage scrollingMessage = (ScrollingMessage) this.pages.elementAt(pageIndex);
            int lineIndex = 0;
            while (true) {
                if (lineIndex >= scrollingMessage.lines.length) {
                    break;
                }
                BitmapFont.fontMenu.drawText(graphics, scrollingMessage.lines[lineIndex], 8, y, 0);
                y = y + 15;
                lineIndex++;
            }
            pageIndex++;
        }
        Game.resetClip(graphics);
        // The full-screen clip is set again so the base screen paints outside the banner.
        graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        super.paint(graphics);
    }

    @Override
    public final void update() {
        int keyMoved = 0;
        if (Game.isPointerIn(20, 20, Game.screenWidth - 40, Game.screenHeight - 60)) {
            if (Game.pointerDown) {
                if (!this.dragActive) {
                    // A drag scrolls relative to where the view stood when the press began.
                    this.dragStartPos = this.scrollPos;
                    this.dragActive = true;
                }
                if (Math.abs(Game.pointerDownY - Game.pointerY) != 0) {
                    // Dragging up scrolls down: a press at y 200 moved to 150 adds 50 to the start
                    // position, then clamps to 0..maxScroll.
                    this.scrollTarget = this.dragStartPos + (Game.pointerDownY - Game.pointerY);
                    if (this.scrollTarget < 0) {
                        this.scrollTarget = 0;
                    }
                    if (this.scrollTarget > this.maxScroll) {
                        this.scrollTarget = this.maxScroll;
                    }
                }
            }
            if (Game.pointerReleased) {
                Game.pointerReleased = false;
                // The tapped row is computed from the target, not the eased position. The upper
                // clamp runs first, so with no lines currentIndex ends at 0.
                this.currentIndex = (this.scrollTarget + Game.pointerY - 47) / 15;
                if (this.currentIndex > this.totalHeight - 1) {
                    this.currentIndex = this.totalHeight - 1;
                }
                if (this.currentIndex < 0) {
                    this.currentIndex = 0;
                }
                this.dragActive = false;
            }
        }
        // Clearing the flag makes one press move one row; index 8 moves down and 2 moves up.
        if (Game.keyPressed[8]) {
            Game.keyPressed[8] = false;
            this.currentIndex += 1;
            if (this.currentIndex > this.totalHeight - 1) {
                this.currentIndex = this.totalHeight - 1;
            }
            keyMoved = 1;
        } else if (Game.keyPressed[2]) {
            Game.keyPressed[2] = false;
            --this.currentIndex;
            if (this.currentIndex < 0) {
                this.currentIndex = 0;
            }
            keyMoved = 1;
        }
        // Eases the scroll position towards the target in 1/16 steps.
        if (this.scrollPos != this.scrollTarget) {
            // Each step moves about a quarter of the gap: from 0 towards 100, pos becomes 25
            // (400>>4) and then 43 (300>>4 = 18, remainder 12 kept).
            this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollPos += this.scrollVelocity >> 4;
            this.scrollVelocity &= 15;
            if (this.scrollPos < 0) {
                this.scrollPos = 0;
            }
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
        }
        if (keyMoved != 0) {
            // Puts the highlighted row a fifth of the view height from the top. The target is not
            // clamped, but scrollPos is clamped as it eases from the next update.
            this.scrollTarget = this.currentIndex * 15 - (Game.screenHeight - 60) / 5;
        }
        super.update();
    }

    @Override
    public final void onPause() {
        Game.scene.tick();
        super.onPause();
    }

    private static int mapIndex(int index) {
        switch (index) {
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

    // Unmasks the packed table: each entry is a length char followed by its characters.
    private static void decodeStrings24(String string, int key, String[] array, int offset) {
        int mask;
        int length;
        char[] charArray = string.toCharArray();
        int pos = 0;
        while (true) {
            if (pos >= charArray.length) {
                break;
            }
            switch (pos % 7) {
                case 0:
                    mask = 34763;
                    break;
                case 1:
                    mask = 50969;
                    break;
                case 2:
                    mask = 40521;
                    break;
                case 3:
                    mask = 28710;
                    break;
                case 4:
                    mask = 26700;
                    break;
                case 5:
                    mask = 52139;
                    break;
                default:
                    mask = 39027;
                    break;
            }
            charArray[pos] ^= key ^ mask;
            ++pos;
        }
        int index = 0;
        int slot = offset;
        while (index < charArray.length) {
            length = charArray[index++];
            array[slot] = new String(charArray, index, length).intern();
            slot++;
            index += length;
        }
    }
}
