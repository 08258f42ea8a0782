/*
 * Shows a singleton, scrollable list panel drawn over an optional overlay screen, with soft-key
 * commands, per-mode row rendering and touch or key navigation. setItems installs the entries and
 * the mode: mode 2 rows are NamedKey, mode 5 rows are CellData and the other modes use Sprite.
 * onShow and onHide derive the view size and the largest scroll. update turns drags, taps and keys
 * 2 and 8 into a selected row and a target scroll, then eases the displayed offset toward it.
 * paint draws only the rows inside the viewport at that offset, and the selection and scroll
 * fields are static, so they outlive a single show.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListScreen
extends BaseScreen3 {
    /**
     * Filled lazily by getInstance and then reused.
     */
    public static ListScreen instance;
    public Vector items;
    /**
     * The element type depends on mode and is cast without checks in paint, onSelect and
     * buildCommands, so entries of the wrong type for the mode throw ClassCastException.
     */
    public Vector entries;
    private int viewWidth;
    private int viewHeight;
    private int rowHeight;
    private int mode;
    /**
     * Target scroll of the list content in pixels; a drag can push it up to 30 px past either end.
     */
    private static int scroll;
    /**
     * Displayed scroll offset that paint translates by; update moves it toward scroll a step per
     * frame.
     */
    private static int slipped;
    /**
     * Carries the easing remainder between frames in sixteenths of a pixel (values 0 to 15).
     */
    private static int velocity;
    private static int scrollStep;
    /**
     * Largest useful scroll, the content height minus the visible height and never below 0; onHide
     * and setItems recompute it.
     */
    public static int dragging;
    /**
     * Index of the highlighted row; onShow and setItems reset it to 0.
     */
    public static int selected;
    private String title;
    /**
     * setItems sets -1 when handed an empty list; onShow resets it to 0.
     */
    public byte state = 0;
    /**
     * Painted under the panel and paused on every update; onShow defaults it to Game.world when
     * unset.
     */
    private BaseScreen3 overlay;
    /**
     * Displayed offset captured when a drag starts, so the content moves by the finger's travel
     * from that point.
     */
    private int dragOffset = 0;
    private boolean dragStarted = false;
    /**
     * Horizontal marquee offset of the selected row's detail line; reset to 0 whenever the
     * selection changes.
     */
    private int textOffset = 0;
    /**
     * Marquee direction flag, 1 moving left and -1 moving right, read by both the title in paint
     * and the detail line in paintDetails.
     */
    private int item = 1;
    /**
     * Title x position, starting at 25, which is also the right bound of its marquee.
     */
    private int gone = 25;
    /**
     * Marquee offset and direction of the selected mode 5 second line; nameOffset and nameDir do
     * the same for the name line in paintDetails.
     */
    private int selOffset = 0;
    private int selDir = 1;
    private int nameOffset = 0;
    private int nameDir = 1;
    /**
     * Three role labels used in mode 6, indexed by sprite.role when it is below 3.
     */
    private String[] itemDir;
    private static final String[] strings = new String[26];

    static {
        // Runs before any instance exists, which matters because the constructor reads entries 0
        // to 2 of the table.
        ListScreen.decodeStrings("", 0xEEFC, strings, 0);
        int mask = 0x3B61051B;
        selected = 0;
    }

    public static ListScreen getInstance() {
        return instance == null ? (instance = new ListScreen()) : instance;
    }

    @Override
    public final void onShow() {
        if (Game.screen != this) {
            selected = 0;
            this.state = 0;
            scroll = 0;
            slipped = 0;
            if (this.overlay == null) {
                this.overlay = Game.world;
            }
            super.onShow();
            this.onHide();
        }
    }

    @Override
    public final void onHide() {
        // Example: screenHeight 320 gives viewHeight 264 and a visible list height of 232; ten
        // rows of 40 px give 400 - 232 = 168, and a list shorter than the view clamps to 0.
        this.viewWidth = Game.screenWidth - 41;
        this.viewHeight = Game.screenHeight - 56;
        if ((dragging = this.entries.size() * this.rowHeight - (this.viewHeight - 32)) < 0) {
            dragging = 0;
        }
    }

    public ListScreen() {
        // the list is a player list, empty, until the server sends one (the main menu shows it before)
        this.entries = new Vector();
        this.rowHeight = 40;
        // Binds the left, center and right soft keys; update fires the center action, or the right
        // one if there is no center item, on a second tap of a row.
        this.leftItem = new MenuItem5(strings[0], new ListClearer(this));
        this.centerItem = new MenuItem5(strings[1], new ElementSelectAction(this));
        this.rightItem = new MenuItem5(strings[2], new RefreshAction11(this));
    }

    public final void buildCommands() {
        Vector vector = new Vector<>();
        // Modes 1, 3, 4 and 5 get the entry from strings[4], and mode 5 gets the strings[3] entry
        // ahead of it. The menu is replaced only when at least one item was added.
        if (this.mode == 4 || this.mode == 3 || this.mode == 5 || this.mode == 1) {
            if (this.mode == 5) {
                vector.addElement(new MenuItem5(strings[3], new ShortSender(this)));
            }
            vector.addElement(new MenuItem5(strings[4], new ListSelectAction(this)));
        }
        if (this.mode == 0) {
            vector.addElement(new MenuItem5(strings[5], new ItemListAction(this)));
        }
        if (this.mode == 1) {
            // Mode 1 reads entry 0 and the selected entry, so it needs a non-empty list; this item
            // is offered only when entry 0 shares the player's clanId.
            if (((Sprite) this.entries.elementAt(0)).clanId == Game.world.player.clanId) {
                vector.addElement(new MenuItem5(strings[6], new StartCommand(this)));
            }
            // Needs the selected entry in the player's clan, a player role of 0 or 1, and a name
            // different from the player's own.
            if (((Sprite) this.entries.elementAt(selected)).clanId == Game.world.player.clanId
                    && (Game.world.player.role == 0 || Game.world.player.role == 1)
                    && !((Sprite) this.entries.elementAt(selected)).name.equals(Game.world.player.name)) {
                vector.addElement(new MenuItem5(strings[7], new ShowMessageTask(this)));
            }
        } else if (this.mode == 2 && Game.world.player.role == 0) {
            vector.addElement(new MenuItem5(strings[8], new PendingItemRemover(this)));
        }
        if (vector.size() > 0) {
            Game.menu.setItems(vector, 0);
        }
    }

    public final void onSelect(Object object) {
        // Mode 2 opens ListScreen2 with the key's lowerName, and mode 5 requests details by the
        // CellData width value. Every other mode opens the shared input dialog with an
        // ItemActionTask bound to the object.
        if (this.mode == 2) {
            ListScreen2.getInstance().show(((NamedKey) object).lowerName, strings[9]);
        } else if (this.mode == 5) {
            PacketSender.getInstance().requestDetails(((CellData) object).width);
        } else {
            Game.inputDialog.start(strings[10], new ItemActionTask(this, object), 0, 100, false);
            ScrollTextScreen dialog = Game.inputDialog;
            Game.dialog = Game.inputDialog;
        }
    }

    public final void setItems(Vector vector, int mode, String title) {
        // An empty vector keeps the previous entries in place and only flags state -1. The largest
        // scroll uses viewHeight from the last onHide, so before the first show it counts the
        // whole list plus 32 px.
        selected = 0;
        if (vector.size() == 0) {
            this.state = (byte) -1;
        } else {
            this.entries = vector;
        }
        this.mode = mode;
        if (mode == 2) {
            this.rowHeight = 30;
        } else {
            this.rowHeight = 40;
        }
        this.title = title;
        this.computeItemPositions();
        if (this.entries != null) {
            dragging = this.entries.size() * this.rowHeight - (this.viewHeight - 32);
        }
        if (dragging < 0) {
            dragging = 0;
        }
        // Built only once, on the first mode 6 call.
        if (mode == 6 && this.itemDir == null) {
            String[] stringArray = new String[3];
            stringArray[0] = strings[11];
            stringArray[1] = strings[12];
            stringArray[2] = strings[13];
            this.itemDir = stringArray;
        }
    }

    private void computeItemPositions() {
        // Only Sprite modes get positions, in content coordinates centred on their row. Example:
        // row 2, rowHeight 40 and height 30 give idY = 80 + 20 + 15 - 5 = 110.
        if (this.mode != 2 && this.mode != 5) {
            for (int n = 0; n < this.entries.size(); n++) {
                Sprite sprite = (Sprite) this.entries.elementAt(n);
                sprite.idX = (short) 25;
                sprite.idY = (short) (n * this.rowHeight + this.rowHeight / 2 + sprite.height / 2 - 5);
            }
        }
    }

    @Override
    public final void onPause() {
        // Snaps an overshoot back: when the displayed offset is above the top within 15 px of the
        // target, the target becomes 0. When it is past the end within 10 px, the target becomes
        // dragging.
        if (Math.abs(scroll - slipped) < 15 && slipped < 0) {
            scroll = 0;
        }
        if (Math.abs(scroll - slipped) < 10 && slipped > dragging) {
            scroll = dragging;
        }
    }

    @Override
    public final void update() {
        int changed = 0;
        // Pointer handling applies only inside the list area, which starts 46 px down, just under
        // the title banner.
        if (Game.isPointerInside(20, 46, this.viewWidth, this.viewHeight - 24)) {
            if (Game.pointerPressed) {
                if (!this.dragStarted) {
                    this.dragOffset = slipped;
                    this.dragStarted = true;
                }
                // Example: a drag starting at offset 50 with the finger moved 20 px up gives
                // scroll 70. The clamp to -30 and dragging + 30 lets the list overshoot, and
                // onPause pulls it back.
                if ((scroll = this.dragOffset + (Game.pointerDownY - Game.pointerY)) < -30) {
                    scroll = -30;
                }
                if (scroll > dragging + 30) {
                    scroll = dragging + 30;
                }
            }
            if (Game.pointerReleased) {
                Game.pointerReleased = false;
                this.dragStarted = false;
                int delta = Game.pointerDownY - Game.pointerY;
                // A release within 10 px of the press point counts as a tap rather than a drag.
                if (Math.abs(delta) < 10) {
                    // Converts screen y to a row in content space. Example: scroll 80, pointerY
                    // 150 and rowHeight 40 give (80 + 104) / 40 = row 4.
                    int row = (scroll + Game.pointerY - 46) / this.rowHeight;
                    // a tap on the already selected row triggers its command
                    if (row == selected) {
                        if (this.centerItem != null) {
                            this.centerItem.action.execute();
                        } else if (this.rightItem != null) {
                            this.rightItem.action.execute();
                        }
                    }
                    selected = row;
                    // The row is clamped to the list; with no entries the second clamp leaves
                    // selected at -1.
                    if (row < 0) {
                        selected = 0;
                    }
                    if (selected >= this.entries.size()) {
                        selected = this.entries.size() - 1;
                    }
                    this.textOffset = 0;
                    changed = 1;
                }
            }
        }
        // Key 2 steps to the previous row, wrapping to the last; key 8 steps to the next, wrapping
        // to the first.
        if (Game.isKeyPressed(2)) {
            if (--selected < 0) {
                selected = this.entries.size() - 1;
            }
            this.textOffset = 0;
            changed = 1;
        } else if (Game.isKeyPressed(8)) {
            if (++selected >= this.entries.size()) {
                selected = 0;
            }
            changed = 1;
            this.textOffset = 0;
        }
        if (changed != 0) {
            // Centres the selected row in the viewport, then clamps to 0 and dragging. Example:
            // selected 5, rowHeight 40 and viewHeight 264 give 200 - 116 = 84.
            if ((scroll = selected * this.rowHeight - (this.viewHeight - 31) / 2) < 0) {
                scroll = 0;
            }
            if (scroll > dragging) {
                scroll = dragging;
            }
        }
        // eases the displayed offset toward the target scroll position
        if (slipped != scroll) {
            // Each frame adds a quarter of the remaining distance: velocity holds sixteenths,
            // slipped takes the whole pixels, and the low four bits stay as remainder. Example:
            // scroll 100 and slipped 0 give 400 sixteenths, so slipped moves 25 px.
            scrollStep = scroll - slipped << 2;
            velocity += scrollStep;
            slipped += velocity >> 4;
            velocity &= 15;
        }
        super.update();
        if (this.overlay != null) {
            this.overlay.onPause();
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        // The overlay is drawn first so the panel covers it.
        if (this.overlay != null) {
            this.overlay.paint(graphics);
        }
        Game.resetClip(graphics);
        GameAssets.drawPanel(graphics, 20, 20, this.viewWidth, this.viewHeight);
        graphics.setClip(25, 20, this.viewWidth - 10, 20);
        int n;
        // scrolls a title that is wider than the banner back and forth
        if ((n = BitmapFont.fontMenu.stringWidth(this.title)) > this.viewWidth - 25) {
            // Moves 1 px per paint leftward until the title's right end is 10 px inside the banner
            // (gone < viewWidth - 35 - width), then back until gone passes 25.
            if (this.item == 1) {
                this.gone -= 1;
                if (this.gone < this.viewWidth - 35 - n) {
                    this.item = -1;
                }
            } else {
                this.gone += 1;
                if (this.gone > 25) {
                    this.item = 1;
                }
            }
        }
        BitmapFont.fontBold.drawText(graphics, this.title, this.gone, 24, 0);
        Game.resetClip(graphics);
        // Moves the origin to the list's top-left and then up by slipped, so rows are drawn at
        // content y = index * rowHeight while the clip keeps the screen viewport.
        graphics.translate(20, 47);
        graphics.setClip(4, 0, this.viewWidth - 8, this.viewHeight - 31);
        graphics.translate(0, -slipped);
        // The selection frame is drawn before the rows, so row text lies on top of it.
        GameAssets.drawFrame(graphics, 4, selected * this.rowHeight, this.viewWidth - 9, this.rowHeight);
        if (this.mode == 5) {
            Graphics graphics2 = graphics;
            ListScreen listScreen = this;
            int n2;
            int n3;
            // Draws only visible rows. Example: slipped 90, rowHeight 40 and viewHeight 264 give
            // rows 2 to 8, with the end capped at the list size.
            if ((n3 = (n2 = slipped / this.rowHeight) + this.viewHeight / this.rowHeight + 1) >= this.entries.size()) {
                n3 = this.entries.size();
            }
            for (int n4 = n2; n4 < n3; n4++) {
                CellData cellData = (CellData) listScreen.entries.elementAt(n4);
                int n5 = 0;
                // An icon stored at id width + 1000 is drawn only when SpriteStore has the width
                // entry, and it shifts the text 12 px right.
                if (cellData.width != -1 && SpriteStore.getEntry(cellData.width) != null) {
                    n5 = 12;
                    SpriteStore.drawSprite(graphics2, (short) (cellData.width + 1000), 16, n4 * listScreen.rowHeight + 12);
                }
                Object ignored = null;
                // A level of -1 shows the strings[15] label instead of a number.
                String string3 = cellData.name + strings[14] + (cellData.level > -1 ? String.valueOf(cellData.level) : strings[15]);
                BitmapFont.smallFontArray[0].drawText(graphics2, string3, n5 + 11, n4 * listScreen.rowHeight + 4, 0);
                int width = BitmapFont.smallFontArray[0].stringWidth(string3);
                if (cellData.flags > -1) {
                    // flags picks an 11 px tall strip of lightImage, drawn 17 px after the first
                    // line's text.
                    graphics2.drawRegion(GameAssets.lightImage, 0, cellData.flags * 11, 11, 11, 0, n5 + 11 + 17 + width, n4 * listScreen.rowHeight + 4, 0);
                }
                String string5 = strings[16] + cellData.title + strings[17] + cellData.height + strings[18] + cellData.sizeBytes;
                int n6;
                // Only the selected row's second line scrolls, and only when it is wider than
                // viewWidth - 10, swinging between viewWidth - 20 - width and 5.
                if (n4 == selected && (n6 = BitmapFont.fontMenu.stringWidth(string5)) > listScreen.viewWidth - 10 && selected == n4) {
                    if (listScreen.selDir == 1) {
                        listScreen.selOffset -= 1;
                        if (listScreen.selOffset < listScreen.viewWidth - 20 - n6) {
                            listScreen.selDir = -1;
                        }
                    } else {
                        listScreen.selOffset += 1;
                        if (listScreen.selOffset > 5) {
                            listScreen.selDir = 1;
                        }
                    }
                }
                BitmapFont.fontMenu.drawText(graphics2, string5, 11 + (n4 == selected ? listScreen.selOffset : 0), n4 * listScreen.rowHeight + 20, 0);
            }
        } else if (this.mode == 2) {
            this.paintNames(graphics);
        } else {
            this.paintDetails(graphics);
        }
        super.paint(graphics);
    }

    private void paintNames(Graphics graphics) {
        Object ignored = null;
        int n;
        int n2;
        // Uses the same visible-row range as the other modes but draws from the last row up to the
        // first.
        if ((n2 = (n = slipped / this.rowHeight) + this.viewHeight / this.rowHeight + 1) >= this.entries.size()) {
            n2 = this.entries.size();
        }
        for (int n3 = n2 - 1; n3 >= n; n3--) {
            NamedKey namedKey = (NamedKey) this.entries.elementAt(n3);
            BitmapFont.fontDigits.drawText(graphics, namedKey.name, 7, n3 * this.rowHeight, 0);
            String string;
            // A lowerName too wide for the row is cut to its first wrapped line, followed by
            // strings[19].
            if (BitmapFont.fontMenu.stringWidth(namedKey.lowerName) > this.viewWidth - 10) {
                string = BitmapFont.fontSymbols.wrapText(namedKey.lowerName, this.viewWidth - 10)[0] + strings[19];
            } else {
                string = namedKey.lowerName;
            }
            BitmapFont.fontMenu.drawText(graphics, string, 7, n3 * this.rowHeight + 15, 0);
        }
    }

    private void paintDetails(Graphics graphics) {
        int n;
        int n2;
        // For each visible Sprite row this draws the avatar, an optional clan icon, a name line
        // with rank and mode extras, an optional badge and a status line. The selected row's lines
        // scroll as marquees.
        if ((n2 = (n = slipped / this.rowHeight) + this.viewHeight / this.rowHeight + 1) >= this.entries.size()) {
            n2 = this.entries.size();
        }
        for (int i = n; i < n2; i++) {
            Sprite sprite = (Sprite) this.entries.elementAt(i);
            sprite.paintAvatar(graphics);
            String string = strings[20] + (sprite.level > -1 ? String.valueOf(sprite.level) : strings[15]);
            for (int n4 = 0; n4 < sprite.effects.size(); n4++) {
                EffectInfo effect = (EffectInfo) sprite.effects.elementAt(n4);
                StatusData status = GameAssets.findMonsterById(effect.templateId);
                // Each effect appends a label looked up through its templateId, its value, and its
                // duration when that is positive.
                string = string + strings[21] + StatusData.stringTable[status.sizeX] + strings[22] + effect.value;
                if (effect.duration > 0) {
                    string = string + strings[23] + effect.duration;
                }
            }
            int left = 0;
            // A clan icon at clanId + 1000 shifts the name 8 px right only when SpriteStore has
            // the clan entry.
            if (sprite.clanId != -1 && SpriteStore.getEntry((short) sprite.clanId) != null) {
                left = 8;
                SpriteStore.drawSprite(graphics, (short) (sprite.clanId + 1000), 45, i * this.rowHeight + 12);
            }
            String string3 = Game.formatRank(sprite.rankPoints, sprite.rankLevel);
            int n5;
            // Mode 6 adds the role label and mode 7 adds the location. The name line scrolls for
            // the selected row when the measured width plus 30 exceeds viewWidth - 55.
            if ((n5 = BitmapFont.smallFontArray[0].stringWidth(sprite.name + string3
                    + (this.mode == 6 && sprite.role < 3 ? strings[21] + this.itemDir[sprite.role] : "")
                    + (this.mode == 7 ? strings[24] + sprite.locX + strings[25] + sprite.locY : "")) + 30)
                    > this.viewWidth - 55 && selected == i) {
                if (this.nameDir == 1) {
                    this.nameOffset -= 1;
                    if (this.nameOffset < this.viewWidth - 65 - n5) {
                        this.nameDir = -1;
                    }
                } else {
                    this.nameOffset += 1;
                    if (this.nameOffset > 5) {
                        this.nameDir = 1;
                    }
                }
            }
            // Narrows the clip to start at x 45, so scrolling text never covers the avatar; y is
            // slipped because of the earlier translate.
            graphics.setClip(45, slipped, this.viewWidth - 49, this.viewHeight - 31);
            BitmapFont.smallFontArray[0].drawText(graphics, sprite.name + strings[21] + string3
                    + (this.mode == 6 && sprite.role < 3 ? strings[21] + this.itemDir[sprite.role] : "")
                    + (this.mode == 7 ? strings[24] + sprite.locX + strings[25] + sprite.locY : ""),
                    left + 45 + (i == selected ? this.nameOffset : 0), i * this.rowHeight + 5, 0);
            int spare = 0;
            int width = BitmapFont.smallFontArray[0].stringWidth(sprite.name + strings[21] + string3
                    + (this.mode == 6 && sprite.role < 3 ? strings[21] + this.itemDir[sprite.role] : "")
                    + (this.mode == 7 ? strings[24] + sprite.locX + strings[25] + sprite.locY : ""));
            // The badge is placed 5 px after the drawn name line and follows its marquee offset.
            if (sprite.badgeIndex > -1) {
                graphics.drawRegion(GameAssets.lightImage, 0, sprite.badgeIndex * 11, 11, 11, 0,
                        left + 45 + (i == selected ? this.nameOffset : 0) + width + 5, i * this.rowHeight + 5, 0);
            }
            int n6;
            // The status line scrolls between viewWidth - 55 - width and 5, using the shared item
            // direction flag.
            if ((n6 = BitmapFont.fontMenu.stringWidth(string)) > this.viewWidth - 45 && selected == i) {
                if (this.item == 1) {
                    this.textOffset -= 1;
                    if (this.textOffset < this.viewWidth - 55 - n6) {
                        this.item = -1;
                    }
                } else {
                    this.textOffset += 1;
                    if (this.textOffset > 5) {
                        this.item = 1;
                    }
                }
            }
            BitmapFont.fontMenu.drawText(graphics, string, 45 + (i == selected ? this.textOffset : 0), i * this.rowHeight + 20, 0);
            // Restores the full list clip before the next row.
            graphics.setClip(0, slipped, this.viewWidth - 4, this.viewHeight - 31);
        }
    }

    /**
     * These static accessors hand a screen's private fields to other classes in the package.
     */
    public static BaseScreen3 getOverlay(ListScreen listScreen) {
        return listScreen.overlay;
    }

    // the passed screen is ignored, the overlay is always cleared
    public static void clearOverlay(ListScreen listScreen, BaseScreen3 overlay) {
        listScreen.overlay = null;
    }

    public static int getMode(ListScreen listScreen) {
        return listScreen.mode;
    }

    public static void refreshPositions(ListScreen listScreen) {
        listScreen.computeItemPositions();
    }

    public static int getRowHeight(ListScreen listScreen) {
        return listScreen.rowHeight;
    }

    public static int getViewHeight(ListScreen listScreen) {
        return listScreen.viewHeight;
    }

    private static int normalizeIndex(int value) {
        // Passes 1 to 5 through unchanged and maps every other value to 0.
        switch (value) {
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
        }
        return 0;
    }

    private static void decodeStrings(String data, int key, String[] out, int start) {
        // Works in two passes: the first XORs every char with the key and a position constant
        // cycling through seven values. The second splits the result into length-prefixed entries
        // written from out[start].
        char[] cArray = data.toCharArray();
        int n = 0;
        while (n < cArray.length) {
            int n2;
            switch (n % 7) {
                case 0: {
                    n2 = 23209;
                    break;
                }
                case 1: {
                    n2 = 21349;
                    break;
                }
                case 2: {
                    n2 = 4181;
                    break;
                }
                case 3: {
                    n2 = 15847;
                    break;
                }
                case 4: {
                    n2 = 62742;
                    break;
                }
                case 5: {
                    n2 = 519;
                    break;
                }
                default: {
                    n2 = 64270;
                }
            }
            cArray[n] ^= key ^ n2;
            ++n;
        }
        n = 0;
        int index = start;
        // each entry is stored as a length character followed by its text
        while (n < cArray.length) {
            char c = cArray[n];
            n++;
            // Entries are interned, then n jumps past the text to the next length char. The data
            // must not hold more entries than out has slots from start.
            out[index] = new String(cArray, n, c).intern();
            n += c;
            index++;
        }
    }
}
