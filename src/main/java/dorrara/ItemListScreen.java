/*
 * Runs a single shared menu screen. The screen has two horizontal strips of cells, a row of
 * EntityRecord entries above a row of GameItem items, plus a set of 22-pixel slot squares, a
 * wrapped detail box and a hint box. setupLayout picks a mode, places the slots for it and calls
 * clearSelection. clearSelection empties the chosen slots and has rebuildEntries refill both
 * strips: entries come from UnitController.queued then UnitController.cache, filtered by each
 * record's GameConfig.state, and items come from a GameItem query chosen by mode. onPause moves
 * the slots, counts down the cooldown and steps the three ListScrollers, handleKeys moves the tab
 * and selections, and paint draws it all over the overlay screen. The strips, slot records and
 * saved slot ids are static, shared through rebuildEntries, and setupLayout writes
 * infoCommand.label, so it can run only after the constructor has built the commands.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Fills the base class's leftItem, centerItem and rightItem, and calls the base class's paint,
 * onPause and handleKeys as the last step of its own.
 */
public final class ItemListScreen extends BaseScreen3 {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static ItemListScreen instance;
    /**
     * Outer panel size and corner, static but written by each constructor run: capped at 176 by
     * 220, or 300 wide on touch screens at least 320 wide, and kept at least 5 pixels from the
     * left and top edges.
     */
    private static int viewWidth;
    private static int viewHeight;
    private static int originX;
    private static int originY;
    /**
     * Cells of the upper strip: EntityRecord objects copied in by rebuildEntries; reset puts a new
     * empty Vector here before rebuilding.
     */
    public static Vector entries;
    /**
     * Three scrollers: upRepeater drives the item strip, downRepeater the entry strip and
     * scrollRepeater the detail text; on touch screens onPause keeps at most one of them
     * activated.
     */
    private ListScroller upRepeater;
    public ListScroller scrollRepeater;
    private ListScroller downRepeater;
    /**
     * Detail box rectangle: on touch screens with a 300-wide panel the constructor fixes it as a
     * right-hand panel, otherwise showDetail sizes it from the wrapped line count.
     */
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    /**
     * Width of one strip cell, 28 pixels: cell i starts at originX + 28 * i, so the third cell
     * (index 2) starts at originX + 56.
     */
    private int cellWidth;
    /**
     * Index into items of the highlighted cell; it can become -1 when the item strip is empty and
     * the left key wraps to items.size() - 1.
     */
    public int selectedItemIndex;
    /**
     * Selection remembered from the last touch step; -1 means none, and then a release in onPause
     * keeps selectedItemIndex as it is.
     */
    private int pendingItemIndex;
    /**
     * viewHeight minus 54, so 166 for a 220-high panel; the item strip band starts 23 pixels below
     * originY + titleOffset and the entry strip band 5 pixels above it.
     */
    private int titleOffset;
    public int selectedEntryIndex;
    /**
     * Same role as pendingItemIndex, for the entry strip.
     */
    private int pendingEntryIndex;
    /**
     * Screen passed to onEnter: painted before this screen so the panel covers it, and ticked in
     * onPause before this screen's own animation.
     */
    public BaseScreen3 overlay;
    /**
     * Wrapped detail text drawn by drawDetailText, one row per element; a row that is an empty
     * string takes space but draws nothing.
     */
    public String[] lines;
    public String title;
    /**
     * True while the detail box shows text: set by showDetail, cleared by selectMode and by
     * setupLayout when open is true. While set, key slots 2 and 8 scroll the text instead of
     * changing the tab, and key slots 4 and 6 are not checked.
     */
    public boolean opened;
    /**
     * Layout and record filter: modes 0, 1 and 4 have their own slot sets, modes 0, 2, 3 and 4
     * pick records by a matching GameConfig.state, and any other value, mode 1 included, takes
     * records whose state is 0.
     */
    public byte mode;
    /**
     * Commands handed to the base class: leftCommand on the left, selectCommand in the centre
     * until showDetail swaps in rightCommand on key screens, infoCommand on the right by default
     * and backCommand after openQuickMenu.
     */
    private MenuItem5 leftCommand;
    private MenuItem5 rightCommand;
    public MenuItem5 selectCommand;
    public MenuItem5 infoCommand;
    public MenuItem5 backCommand;
    /**
     * Frame countdown for the slot blink: centerSlots sets 10 and onPause takes one a frame. While
     * it is above zero the slots stay put and their inner square shows only on even counts; at
     * zero the inner square is always drawn and the slots glide.
     */
    private int blinkTicks;
    /**
     * Item and records shown in the slot squares; rebuildEntries rebinds each slot record to the
     * freshly listed record with the same recordId and source list, so the slots outlive the
     * Vectors they were taken from.
     */
    public static GameItem focusedItem;
    public static EntityRecord leftSlot;
    public static EntityRecord rightSlot;
    public static EntityRecord thirdSlot;
    /**
     * Slot square corners and glide targets, one element per slot: 2 slots in mode 0 and the
     * default layout, 4 in mode 1, 3 in mode 4; onPause moves only slots 0 and 1 toward
     * slotTargetX.
     */
    private int[] slotX;
    private int[] slotY;
    private int[] slotTargetX;
    public boolean dirty;
    /**
     * Turned on by refreshEntries and off by reset; the hint box is drawn only when this is set,
     * mode is not 0 and hint is not empty.
     */
    public boolean hasHint;
    private int hintX;
    public String hint;
    /**
     * Which strip the keys act on: 1 is the item strip and 0 the entry strip. The keys keep it
     * inside 0..1, while the touch setups use -1 so neither strip is highlighted until a touch
     * picks one.
     */
    public byte tabIndex;
    /**
     * Frames left before touch steps on the strips are taken again; onPause counts it down and
     * holds it at 0.
     */
    public byte cooldown;
    /**
     * Slot index stepped by the direction keys when the tab is neither strip; it wraps from -1 to
     * the last slot.
     */
    private int scrollOffset;
    /**
     * Cells of the lower strip, pointed at a new GameItem query result by each rebuildEntries
     * call.
     */
    public static Vector items;
    /**
     * Which list a saved slot id is restored from: true for UnitController.cache (active records),
     * false for UnitController.queued.
     */
    public static boolean leftHeld;
    public static boolean thirdHeld;
    public static boolean rightHeld;
    public static boolean showHints;
    /**
     * Saved ids, -1 at start. The three slot ids let rebuildEntries fill empty slots when
     * restoreSaved is true, and focusedItemId picks focusedItem by matching GameItem.cost.
     */
    public static short leftSlotId;
    public static short thirdSlotId;
    public static short rightSlotId;
    public static short focusedItemId;
    private static byte initialFlag;
    /**
     * Category values 1 and 4, passed to the GameItem queries in rebuildEntries for modes 0, 2 and
     * 4.
     */
    private static byte categoryA;
    private static byte categoryB;
    /**
     * Eight string slots filled by the static block; labels, title, hint and detail prefixes are
     * read from them by index, and a null hint slot is read as an empty hint.
     */
    private static final String[] stringTable = new String[1483 - 504 - (708 - 28 ^ 0x163)];

    static {
        // Fills the table from slot 0 onward before any instance can read it.
        loadStringTable("", (0x48 ^ 0xa380) - (705 - 224 ^ 0x1f), stringTable, 328 - 37 - (760 - 450 ^ 0x133) ^ (435 - 137 ^ 0x34));
        int packedMask = 12770 - 297 << (0x3d8 ^ 0x3c8) | 7530 - 479 ^ 0x184;
        entries = new Vector();
        leftSlot = null;
        rightSlot = null;
        thirdSlot = null;
        items = new Vector();
        showHints = (0x375 ^ 0x374) != 0;
        // -1 means no saved slot.
        leftSlotId = (short) (769 - 770);
        thirdSlotId = (short) (241 - 242);
        rightSlotId = (short) (298 - 299);
        initialFlag = (byte) (513 - 458 ^ 0x37);
        categoryA = (byte) (164 - 163);
        categoryB = (byte) (0x29d ^ 0x299);
    }

    public static ItemListScreen getInstance() {
        return instance == null ? (instance = new ItemListScreen()) : instance;
    }

    /**
     * Returns the screen to its first state: scrollers reset, a new empty entries Vector, both
     * selections at 0, hint off, and the layout redone for the current mode without opening the
     * box.
     */
    public final void reset() {
        this.upRepeater.reset();
        this.downRepeater.reset();
        this.scrollRepeater.reset();
        entries = new Vector();
        this.selectedItemIndex = 463 - 463;
        this.selectedEntryIndex = 819 - 341 ^ 0x1de;
        this.hasHint = (0x1d8 ^ 0x1d8) != 0;
        // Runs before the tab and pending indexes below are set, so the values written here win
        // over the ones setupLayout leaves; it also refills the new entries Vector through
        // clearSelection.
        this.setupLayout(this.mode, (0x1ff ^ 0x1ff) != 0);
        this.tabIndex = (byte) (761 - 350 ^ 0x19b);
        this.pendingItemIndex = 0x32e ^ 0x32e;
        this.pendingEntryIndex = 0x326 ^ 0x326;
        // Touch screens start with no tab and no pending picks (-1), so the first touch decides
        // which strip is active.
        if (Game.touchMode) {
            this.tabIndex = (byte) (-154 - 233 ^ 0x182);
            this.pendingItemIndex = 466 - 467;
            this.pendingEntryIndex = 0x3e2 ^ 0xfffffc1d;
        }
        // Whatever the block above chose, pendingEntryIndex ends as 0 on key screens and -1 on
        // touch screens.
        this.pendingEntryIndex = 0xee ^ 0xee;
        if (Game.touchMode) {
            this.pendingEntryIndex = 651 - 652;
        }

    }

    /**
     * Places the slots for newMode around a base point, ends any blink, sets the commands, stores
     * the mode and calls clearSelection, which empties the slots and rebuilds both strips.
     */
    public final void setupLayout(byte newMode, boolean open) {
        // The base point is 44 pixels left of and 35 above the panel centre, so originX 5 and
        // viewWidth 176 give baseX 5 + 88 - 44 = 49. On touch screens x comes from a quarter of
        // the width instead, leaving the right half for the detail panel.
        int baseX = originX + viewWidth / (0x7e ^ 0x7c) - (0x207 ^ 0x22b);
        int baseY = originY + viewHeight / (880 - 878) - (588 - 368 ^ 0xff);
        if (Game.touchMode) {
            baseX = originX + viewWidth / (368 - 239 ^ 0x85) - (743 - 315 ^ 0x180);
        }
        // Mode 0: two slots on one row, slot 1 placed 66 pixels right of slot 0; targets start
        // equal to positions, so nothing glides.
        if (newMode == 0) {
            this.slotX = new int[702 - 224 ^ 0x1dc];
            this.slotTargetX = new int[332 - 330];
            this.slotY = new int[295 - 293];
            this.slotX[0x3d1 ^ 0x3d1] = baseX;
            this.slotX[0x31f ^ 0x31e] = baseX + (0x31 ^ 0x1d) + (522 - 424 ^ 0x74);
            this.slotY[109 - 109] = baseY;
            this.slotY[0x38 ^ 0x39] = baseY;
            this.slotTargetX[430 - 171 ^ 0x103] = this.slotX[265 - 265];
            this.slotTargetX[346 - 184 ^ 0xa3] = this.slotX[621 - 620];
        } else if (newMode == 551 - 550) {
            this.infoCommand.label = stringTable[(0x317 ^ 0x3c0) - (226 - 202 ^ 0x11) ^ (456 - 332 ^ 0xb2)];
            this.slotX = new int[6 - 2];
            this.slotTargetX = new int[0x225 ^ 0x221];
            this.slotY = new int[375 - 371];
            this.slotX[580 - 191 ^ 0x184] = baseX - (0x3ab ^ 0x3bd);
            this.slotX[0x2bd ^ 0x2bf] = baseX + (408 - 364) - (496 - 299 ^ 0xce);
            this.slotX[323 - 54 ^ 0x10e] = baseX + (0x17d ^ 0x151) + (888 - 866) + (765 - 448 ^ 0x12b);
            this.slotX[891 - 891] = baseX + (545 - 238 ^ 0x11f) - (0x3cb ^ 0x3c0);
            this.slotY[0x1bd ^ 0x1bc] = baseY + (885 - 874);
            this.slotY[322 - 320] = baseY + (505 - 451 ^ 0x3d);
            this.slotY[932 - 460 ^ 0x1db] = baseY + (53 - 46 ^ 0xc);
            this.slotY[346 - 222 ^ 0x7c] = baseY - (698 - 476 ^ 0xcc);
            this.slotTargetX[0xff ^ 0xff] = this.slotX[736 - 736];
            this.slotTargetX[487 - 79 ^ 0x199] = this.slotX[857 - 856];
            this.slotTargetX[237 - 235] = this.slotX[109 - 107];
            this.slotTargetX[438 - 435] = this.slotX[0x34d ^ 0x34e];
            this.hintX = baseX + (168 - 124) - (0xa0 ^ 0xa1);
        } else if (newMode == 812 - 808) {
            this.infoCommand.label = stringTable[(951 - 59 ^ 0x1a7) - (331 - 310 ^ 0x1e6) ^ (792 - 488 ^ 0x1d8)];
            this.slotX = new int[274 - 130 ^ 0x93];
            this.slotTargetX = new int[737 - 493 ^ 0xf7];
            this.slotY = new int[824 - 362 ^ 0x1cd];
            this.slotX[516 - 230 ^ 0x11f] = baseX + (752 - 254 ^ 0x1de) + (365 - 222 ^ 0x9b);
            this.slotX[722 - 722] = baseX + (0x174 ^ 0x158) - (567 - 556);
            this.slotX[126 - 124] = baseX + (722 - 250 ^ 0x1f4) - (0x15c ^ 0x176);
            this.slotY[395 - 394] = baseY + (258 - 238 ^ 2);
            this.slotY[183 - 183] = baseY - (495 - 380 ^ 0x78);
            this.slotY[231 - 207 ^ 0x1a] = baseY + (371 - 332 ^ 0x31);
            this.slotTargetX[677 - 464 ^ 0xd5] = this.slotX[423 - 80 ^ 0x157];
            this.slotTargetX[0x1b1 ^ 0x1b0] = this.slotX[0x383 ^ 0x382];
            this.slotTargetX[897 - 895] = this.slotX[267 - 266];
            this.hintX = baseX + (88 - 44) - (125 - 124);
        } else {
            this.infoCommand.label = stringTable[616 - 56 - (1274 - 715)];
            this.slotX = new int[0x62 ^ 0x60];
            this.slotTargetX = new int[567 - 565];
            this.slotY = new int[0x1f2 ^ 0x1f0];
            this.slotX[0x3d8 ^ 0x3d9] = baseX + (994 - 498 ^ 0x1dc) - (0x1a1 ^ 0x1aa);
            this.slotX[591 - 591] = baseX + (761 - 717) - (614 - 488 ^ 0x75);
            this.slotY[268 - 135 ^ 0x84] = baseY + (549 - 149 ^ 0x19b);
            this.slotY[0x65 ^ 0x65] = baseY - (0x3ba ^ 0x3a8);
            this.slotTargetX[551 - 551] = this.slotX[874 - 874];
            this.slotTargetX[373 - 10 ^ 0x16a] = this.slotX[468 - 467];
            this.hintX = baseX + (148 - 104) - (373 - 372);
        }

        new StringBuffer(stringTable[(512 - 129 ^ 0x1ba) - (318 - 247 ^ 0x84)] == null ? "" : stringTable[(512 - 129 ^ 0x1ba) - (318 - 247 ^ 0x84)]).append(newMode).toString();
        // Ends any blink started by centerSlots; since targets now equal positions, the slots stay
        // where they were just put.
        this.blinkTicks = 308 - 308;
        // Both branches put infoCommand on the right and clear dirty; only open also moves the tab
        // to the entry strip (no tab on touch screens), clears opened and resets the text
        // scroller.
        if (open) {
            this.tabIndex = (byte) (838 - 838);
            if (Game.touchMode) {
                this.tabIndex = (byte) (0x270 ^ 0xfffffd8f);
            }

            this.rightItem = this.infoCommand;
            this.opened = (619 - 490 ^ 0x81) != 0;
            this.scrollRepeater.reset();
            this.dirty = (248 - 75 ^ 0xad) != 0;
        } else {
            this.dirty = (0x1b ^ 0x1b) != 0;
            this.rightItem = this.infoCommand;
        }

        // mode is stored before clearSelection because rebuildEntries filters records and picks
        // the item query by this.mode.
        this.mode = newMode;
        this.clearSelection();
        this.rebuildEntries(38 - 37 != 0, 800 - 800 != 0);
    }

    /**
     * Works out the shared panel geometry from the screen size, then builds the commands. It does
     * not lay out slots, so setupLayout or reset has to run before paint, which reads slotX.
     */
    public ItemListScreen() {
        String[] initialLines = new String[319 - 318];
        initialLines[267 - 267] = "";
        this.lines = initialLines;
        this.upRepeater = new ListScroller();
        this.scrollRepeater = new ListScroller();
        this.scroll = this.scrollRepeater;
        this.downRepeater = new ListScroller();
        // 28 pixels per cell.
        this.cellWidth = 563 - 277 ^ 0x102;
        this.title = stringTable[1023 - 221 ^ 1122 - 321];
        this.hint = stringTable[872 - 263 ^ (1464 - 491 ^ 0x1a8)] == null ? "" : stringTable[872 - 263 ^ (1464 - 491 ^ 0x1a8)];
        // The panel is the screen less 10 pixels each way, less the menu bar height too, capped at
        // 176 by 220. A 240 by 320 screen with a 20-pixel menu bar gives 230 and 290, capped to
        // 176 by 220; touch screens at least 320 wide take a 300-wide panel instead.
        viewWidth = Game.screenWidth - (271 - 261);
        viewHeight = Game.screenHeight - BaseScreen3.menuItemHeight - (0x2bd ^ 0x2b7);
        if (viewWidth > (0xc0 ^ 0x70)) {
            viewWidth = 775 - 599;
        }

        if (viewHeight > (0x31b ^ 0x3c7)) {
            viewHeight = 984 - 764;
        }

        if (Game.screenWidth >= (340 - 65 ^ 0x53) && Game.touchMode) {
            viewWidth = 663 - 363;
        }

        // Centres the panel in the space above the menu bar, but no closer than 5 pixels to the
        // left or top edge. A 240-wide screen and a 176 panel give originX 120 - 88 = 32; a height
        // of 320, a 20 bar and a 220 panel give originY 150 - 110 = 40.
        originX = Game.screenWidth / (883 - 397 ^ 0x1e4) - viewWidth / (585 - 583);
        originY = (Game.screenHeight - BaseScreen3.menuItemHeight) / (489 - 487) - viewHeight / (0x73 ^ 0x71);
        if (originY < (0x10 ^ 0x15)) {
            originY = 670 - 665;
        }

        if (originX < (0x12d ^ 0x128)) {
            originX = 0xbc ^ 0xb9;
        }

        this.boxWidth = viewWidth;
        // Only the 300-wide touch panel gets a fixed detail box on its right half: x at the
        // middle, 55 below the top, 150 - 8 = 142 wide and 54 shorter than the panel. Otherwise
        // the box is as wide as the panel and showDetail sets the rest.
        if (Game.touchMode) {
            if (viewWidth == (0x1c2 ^ 0xee)) {
                this.boxX = originX + viewWidth / (839 - 837);
                this.boxY = originY + (144 - 89);
                this.boxWidth = viewWidth / (0x27c ^ 0x27e) - (513 - 488 ^ 0x11);
                this.boxHeight = viewHeight - (0x6e ^ 0x58);
            }
        }

        this.titleOffset = viewHeight - (0x86 ^ 0xb0);
        // Each command pairs a label slot from stringTable with an action object that is given
        // this screen.
        this.leftCommand = new MenuItem5(stringTable[0x36f ^ 0x1ee ^ (0x235 ^ 0xb1)], new StateSwitcher(this));
        this.selectCommand = new MenuItem5("", new MenuActionBuilder(this));
        this.infoCommand = new MenuItem5(stringTable[(152 - 145 ^ 0x1e4) - (311 - 255 ^ 0x1da) ^ (294 - 159 ^ 0x86)], new ConnectTask(this));
        this.backCommand = new MenuItem5(stringTable[(0x156 ^ 0x23e) - (1474 - 608)], new ToggleAction(this));
        this.rightCommand = new MenuItem5("", new EmptyAction2(this));
        // rightItem stays unset here; setupLayout, openQuickMenu or showDetail sets it.
        this.leftItem = this.leftCommand;
        this.centerItem = this.selectCommand;
        this.pendingItemIndex = 461 - 150 ^ 0x137;
        if (Game.touchMode) {
            this.pendingItemIndex = 911 - 912;
            this.tabIndex = (byte) (0x294 ^ 0xfffffd6b);
            this.pendingEntryIndex = 0x2de ^ 0xfffffd21;
        }

        // As in reset, the pending entry index ends as -1 on touch screens and 0 on key screens.
        this.pendingEntryIndex = 357 - 65 ^ 0x124;
        if (Game.touchMode) {
            this.pendingEntryIndex = 978 - 979;
        }

    }

    /**
     * Swaps the right command to backCommand, then starts the slot centring and blink.
     */
    public final void openQuickMenu() {
        this.rightItem = this.backCommand;
        this.centerSlots();
    }

    /**
     * Sends slots 0 and 1 toward x = baseX + 33 and starts a 10-frame blink; their y values stay,
     * and slots above index 1 never move. Example: baseX 49 gives a target x of 82.
     */
    public final void centerSlots() {
        int baseX = originX + viewWidth / (0x3d2 ^ 0x3d0) - (347 - 19 ^ 0x164);
        if (Game.touchMode) {
            baseX = originX + viewWidth / (588 - 416 ^ 0xa8) - (1014 - 970);
        }

        int target = baseX + (279 - 235) - (0xf2 ^ 0xf9);
        this.slotTargetX[929 - 438 ^ 0x1ea] = target;
        this.slotTargetX[0xbd ^ 0xbd] = target;
        // The blink runs first; onPause glides the slots only once this count reaches 0.
        this.blinkTicks = 769 - 759;
        this.dirty = (0x226 ^ 0x227) != 0;
    }

    /**
     * Fills lines for the selected cell and opens the box: mode 1 describes the selected item,
     * mode 0 the selected entry's GameConfig, and other modes keep the old lines but still size
     * and open the box.
     */
    public final void showDetail() {
        GameItem item;
        if (this.mode == (241 - 55 ^ 0xbb)) {
            // Mode 1 needs a non-empty Sprite.inventory and a selectedItemIndex inside items; if
            // either check fails, the method returns with nothing changed.
            if (Sprite.inventory.size() == 0) {
                return;
            }

            if (this.selectedItemIndex < 0 || this.selectedItemIndex > items.size() - (859 - 858)) {
                return;
            }

            // The first time an item object is shown, its hasSkills flag is set and PacketSender
            // is sent its cost and the hero's charId, so that send happens once per item object;
            // the text below is wrapped at once, without waiting.
            if (!(item = (GameItem) items.elementAt(this.selectedItemIndex)).hasSkills) {
                item.hasSkills = (0xd1 ^ 0xd0) != 0;
                PacketSender.getInstance().sendBytePair(item.cost, Game.world.hero.charId);
            }

            // Wraps to the box width less 10 with small font 0.
            this.lines = BitmapFont.smallFontArray[39 - 39].wrapText(item.getDescription(749 - 749 != 0), this.boxWidth - (599 - 589));
        } else if (this.mode == 0) {
            if (entries.size() <= 0) {
                return;
            }

            if (this.selectedEntryIndex < 0 || this.selectedEntryIndex > entries.size() - (859 - 858)) {
                return;
            }

            GameConfig monster;
            // Mode 0 looks up the entry's GameConfig by recordId and joins its playerName and
            // chatText, each passed through GameItem.prefixLines with string slot 7.
            String nameText = GameItem.prefixLines((monster = GameAssets.findMonster(((EntityRecord) entries.elementAt(this.selectedEntryIndex)).recordId)).playerName, stringTable[665 - 187 - (1001 - 530)]);
            String detailText = nameText + GameItem.prefixLines(monster.chatText, stringTable[(0x14 ^ 0x329) - (1298 - 818) ^ (674 - 500 ^ 0x1f4)]);
            this.lines = BitmapFont.smallFontArray[428 - 102 ^ 0x146].wrapText(detailText, this.boxWidth - (137 - 76 ^ 0x37));
        }

        // Key screens size and centre the box on the text. One line gives a 35-pixel box centred
        // on half a char height. More lines give lines * menuItemHeight + 8, capped at 150 and
        // centred on a row pitch of menuItemHeight - 3; for example, 3 lines and a 16-pixel
        // menuItemHeight give 56 high, with the top at screenHeight / 2 - 19.
        if (!Game.touchMode) {
            if (this.lines.length == 1) {
                this.boxHeight = 371 - 336;
                this.boxY = Game.screenHeight / (641 - 306 ^ 0x14d) - BitmapFont.smallFontArray[0x2af ^ 0x2af].getCharHeight() / (870 - 400 ^ 0x1d4);
            } else {
                this.boxHeight = this.lines.length * BaseScreen3.menuItemHeight + (577 - 169 ^ 0x190);
                this.boxY = Game.screenHeight / (0xc2 ^ 0xc0) - this.lines.length * (BaseScreen3.menuItemHeight - (749 - 746)) / (344 - 342);
            }

            // Keeps the top of the box inside the panel; the box then starts at the panel's left
            // edge.
            if (this.boxY < originY) {
                this.boxY = originY;
            }

            if (this.boxHeight > (0x1c5 ^ 0x153)) {
                this.boxHeight = 407 - 350 ^ 0xaf;
            }

            this.boxX = originX;
        }

        this.opened = (767 - 276 ^ 0x1ea) != 0;
        // On key screens the centre command also becomes rightCommand, so centre and right show
        // the same command while the text is open; selectMode puts selectCommand back.
        if (!Game.touchMode) {
            this.centerItem = this.rightCommand;
        }

        this.rightItem = this.rightCommand;
    }

    /**
     * Draws a filled box with a frame, 2 pixels right of boxX and 8 shorter than boxHeight; touch
     * screens draw it 27 pixels above boxY, key screens 10 below.
     */
    private void drawSelectionBox(Graphics g) {
        g.setColor(0x143 ^ 0x651c);
        int offsetY = Game.touchMode ? -382 - 121 ^ 0x1ec : 0x3d7 ^ 0x3dd;
        g.fillRect(this.boxX + (0x147 ^ 0x145), this.boxY + offsetY, this.boxWidth, this.boxHeight - (0x338 ^ 0x330));
        g.setColor(0x50 ^ 0xfff610);
        g.drawRect(this.boxX + (873 - 409 ^ 0x1d2), this.boxY + offsetY, this.boxWidth, this.boxHeight - (86 - 78));
    }

    private void drawDetailText(Graphics g) {
        Game.resetClip(g);
        // A 300-wide panel always shows the box as a side panel and adds text only when opened;
        // narrower panels draw nothing until opened.
        if (viewWidth >= (694 - 238 ^ 0xe4)) {
            this.drawSelectionBox(g);
            if (!this.opened) {
                return;
            }
        } else {
            if (!this.opened) {
                return;
            }

            this.drawSelectionBox(g);
        }

        // On touch screens the text window is shifted up 24 pixels. The scroller is sized to all
        // lines at a pitch of menuItemHeight - 2, and drawing is clipped to the box less its
        // border.
        int shiftY = Game.touchMode ? 138 - 114 : 41 - 41;
        this.scrollRepeater.setup(this.lines.length, BaseScreen3.menuItemHeight - (416 - 414), this.boxX, this.boxY - shiftY, this.boxWidth - (402 - 233 ^ 0xab), this.boxHeight - (525 - 233 ^ 0x12e), (694 - 305 ^ 0x184) != 0, 245 - 245);
        this.scrollRepeater.applyClip(g, this.boxX, this.boxY + (Game.touchMode ? 0x4e ^ 0x4c : 285 - 275) - shiftY, this.boxWidth - (536 - 534), this.boxHeight - (833 - 818));

        for (int line = 0xcb ^ 0xcb; line < this.lines.length; ++line) {
            if (!this.lines[line].equals("")) {
                // a leading digit selects the font for the rest of the line
                int fontIndex = (byte) (this.lines[line].charAt(324 - 219 ^ 0x69) - (536 - 488));
                int textStart = 336 - 335;
                // Digits 5 to 9 fall back to font 0 like lines without a digit: "2abc" draws "abc"
                // in small font 2, while "7abc" draws "abc" in font 0.
                if (!GameState.isDigit(this.lines[line].charAt(623 - 623))) {
                    fontIndex = 127 - 76 ^ 0x33;
                    textStart = 0x3de ^ 0x3de;
                }

                // Rows are menuItemHeight - 3 apart, starting 14 below boxY on key screens and 4
                // below the shifted top on touch screens, 8 pixels in from boxX.
                BitmapFont.smallFontArray[fontIndex >= 594 - 589 ? 123 - 5 ^ 0x76 : fontIndex].drawText(g, this.lines[line].substring(textStart), this.boxX + (413 - 405), this.boxY + line * (BaseScreen3.menuItemHeight - (624 - 148 ^ 0x1df)) + (Game.touchMode ? 346 - 207 ^ 0x8d : 372 - 358) - (shiftY + (Game.touchMode ? 688 - 686 : 565 - 565)), 0x5d ^ 0x5d);
            }
        }

    }

    @Override
    public final void paint(Graphics g) {
        // Painted first so that this panel covers it.
        if (this.overlay != null) {
            this.overlay.paint(g);
        }

        GameAssets.drawScrollBox(g, originX, originY, viewWidth, viewHeight, 68 - 55 ^ 0x14, this.title, (0x242 ^ 0x243) != 0, this.titleOffset - (656 - 451 ^ 0xd1));
        Game.resetClip(g);
        // Item strip: its scroller is sized from Sprite.inventory.size() cells of cellWidth, and
        // drawing is clipped to a 31-pixel band starting 23 below originY + titleOffset.
        this.upRepeater.setup(Sprite.inventory.size(), this.cellWidth, originX, originY + (706 - 491 ^ 0xcb) + this.titleOffset, viewWidth - (530 - 528), 208 - 181, 623 - 623 != 0, 0x203 ^ 0x203);
        this.upRepeater.applyClip(g, originX + (162 - 160), originY + (533 - 470 ^ 0x28) + this.titleOffset, viewWidth - (258 - 241 ^ 0x15), 290 - 259);

        for (int index = 268 - 72 ^ 0xc4; index < items.size(); ++index) {
            // The highlight, 28 high behind the cell, shows only while the item strip has the tab
            // (tabIndex 1).
            if (this.selectedItemIndex == index && this.tabIndex == (0x13e ^ 0x13f)) {
                g.setColor(6514503 - 996);
                g.fillRect(originX + this.cellWidth * index, originY + (381 - 251 ^ 0x95) + this.titleOffset, this.cellWidth, 0x346 ^ 0x35a);
            }

            GameItem item;
            (item = (GameItem) items.elementAt(index)).paint(g, originX + this.cellWidth * index + this.cellWidth / (601 - 151 ^ 0x1c0), originY + (250 - 148 ^ 0x42) + this.titleOffset);
            g.setColor(14527793 - 291);
            g.fillRect(originX + this.cellWidth * index, originY + (149 - 127) + this.titleOffset, 127 - 126, 337 - 308);
            // The focused item is marked by a cost match, not by object identity, with two nested
            // frames 1 and 2 pixels in.
            if (focusedItem != null && focusedItem.cost == item.cost) {
                g.setColor(3268884 - 390 ^ 0x71);
                g.drawRect(originX + this.cellWidth * index + (0x259 ^ 0x258), originY + (830 - 381 ^ 0x1d6) + this.titleOffset, this.cellWidth - (381 - 303 ^ 0x4c), 815 - 787);
                g.drawRect(originX + this.cellWidth * index + (376 - 374), originY + (444 - 420) + this.titleOffset, this.cellWidth - (484 - 195 ^ 0x125), 270 - 244);
            }
        }

        // Closing separator at the right edge of the last cell; with no items it sits at originX.
        g.setColor(14527933 - 431);
        g.fillRect(originX + this.cellWidth * items.size(), originY + (5 ^ 0x13) + this.titleOffset, 228 - 227, 430 - 401);
        Game.resetClip(g);
        // On key screens the entry strip spans the panel; on touch screens it leaves room for the
        // detail box, e.g. 300 - 2 - 142 = 156 pixels.
        int listWidth = !Game.touchMode ? viewWidth - (426 - 424) : viewWidth - (61 - 59) - this.boxWidth;
        this.downRepeater.setup(entries.size(), this.cellWidth + (343 - 341), originX, originY + this.titleOffset, listWidth, 0x7c ^ 0x67, 271 - 271 != 0, 737 - 737);
        this.downRepeater.applyClip(g, originX + (606 - 399 ^ 0xcd), originY + (158 - 135) + this.titleOffset - (226 - 112 ^ 0x6e), listWidth - (0xde ^ 0xdc), 348 - 317);

        for (int entryIndex = 0x2ad ^ 0x2ad; entryIndex < entries.size(); ++entryIndex) {
            // The selection highlight needs tabIndex 0. Records from UnitController.cache (active)
            // get their own background, with a second shade when they are both active and
            // selected.
            if (this.selectedEntryIndex == entryIndex && this.tabIndex == 0) {
                g.setColor(0x24f ^ 0x63612c);
                g.fillRect(originX + this.cellWidth * entryIndex, originY + (0x93 ^ 0x8b) + this.titleOffset - (946 - 918), this.cellWidth, 381 - 82 ^ 0x131);
            }

            EntityRecord record;
            if ((record = (EntityRecord) entries.elementAt(entryIndex)).active) {
                g.setColor(0x3ab ^ 0x320398);
                g.fillRect(originX + this.cellWidth * entryIndex, originY + (418 - 394) + this.titleOffset - (0x33f ^ 0x323), this.cellWidth, 0xc8 ^ 0xd2);
                if (this.selectedEntryIndex == entryIndex && this.tabIndex == 0) {
                    g.setColor(0x3e8 ^ 0x63608b);
                    g.fillRect(originX + this.cellWidth * entryIndex, originY + (951 - 927) + this.titleOffset - (0x2ca ^ 0x2d6), this.cellWidth, 47 - 2 ^ 0x37);
                }
            }

            // Slot frames match both recordId and the active flag, so a queued and a cached record
            // with the same id are told apart; the leftSlot frame has its own colour, while
            // rightSlot and thirdSlot share one.
            if (leftSlot != null && leftSlot.recordId == record.recordId && leftSlot.active == record.active) {
                g.setColor(3268867 - 260);
                g.drawRect(originX + this.cellWidth * entryIndex + (0x3b ^ 0x3a), originY + (537 - 117 ^ 0x1bc) + this.titleOffset - (0x2f9 ^ 0x2e5), this.cellWidth - (0x3af ^ 0x3ad), 380 - 355);
                g.drawRect(originX + this.cellWidth * entryIndex + (180 - 178), originY + (0x27b ^ 0x263) + this.titleOffset - (677 - 440 ^ 0xf6), this.cellWidth - (285 - 20 ^ 0x10d), 655 - 632);
            }

            if (rightSlot != null && rightSlot.recordId == record.recordId && rightSlot.active == record.active) {
                g.setColor(0xb4 ^ 0xe31df4b);
                g.drawRect(originX + this.cellWidth * entryIndex + (422 - 390 ^ 0x21), originY + (825 - 801) + this.titleOffset - (962 - 934), this.cellWidth - (92 - 1 ^ 0x59), 500 - 475);
                g.drawRect(originX + this.cellWidth * entryIndex + (0xa8 ^ 0xaa), originY + (644 - 620) + this.titleOffset - (499 - 472), this.cellWidth - (0x87 ^ 0x83), 896 - 873);
            }

            if (thirdSlot != null && thirdSlot.recordId == record.recordId && thirdSlot.active == record.active) {
                g.setColor(0x14a ^ 0xe31deb5);
                g.drawRect(originX + this.cellWidth * entryIndex + (376 - 375), originY + (590 - 344 ^ 0xee) + this.titleOffset - (410 - 354 ^ 0x24), this.cellWidth - (0x301 ^ 0x303), 700 - 472 ^ 0xfd);
                g.drawRect(originX + this.cellWidth * entryIndex + (176 - 174), originY + (0x11b ^ 0x103) + this.titleOffset - (419 - 392), this.cellWidth - (436 - 59 ^ 0x17d), 0x188 ^ 0x19f);
            }

            // Each entry shows its GameConfig's spawnX through drawTextLine at the cell centre,
            // and its amount in font 3 at the cell's right edge above the band.
            int centerX = originX + this.cellWidth * entryIndex + this.cellWidth / (18 - 16);
            GameAssets.drawTextLine(g, GameAssets.findMonster(record.recordId).spawnX, centerX, originY + (629 - 605) + this.titleOffset - (0x2b9 ^ 0x2a5) + (0x1e5 ^ 0x1e8));
            BitmapFont.fontArray[335 - 41 ^ 0x125].drawText(g, String.valueOf(record.amount), originX + this.cellWidth * entryIndex + this.cellWidth - (491 - 468 ^ 0x16), originY + (814 - 792) + this.titleOffset - BitmapFont.fontArray[459 - 118 ^ 0x156].getCharHeight(), 776 - 775);
            // This separator colour equals the one set before the item strip's closing line, so
            // the closing line after this loop gets the same colour whether or not any entry was
            // drawn.
            g.setColor(14527640 - 138);
            g.fillRect(originX + this.cellWidth * entryIndex, originY + (220 - 198) + this.titleOffset - (234 - 81 ^ 0x85), 201 - 23 ^ 0xb3, 0x97 ^ 0x8a);
        }

        g.fillRect(originX + this.cellWidth * entries.size(), originY + (0x289 ^ 0x29f) + this.titleOffset - (390 - 373 ^ 0xd), 0x3e8 ^ 0x3e9, 963 - 935);
        Game.resetClip(g);
        // Slots, then the detail box, then the base class paint on top of both.
        this.drawIcons(g);
        this.drawDetailText(g);
        super.paint(g);
    }

    /**
     * Each slot is a 22-pixel square whose 20-pixel inner square, inset by 1, shows only on even
     * blinkTicks values.
     */
    private void drawIcons(Graphics g) {
        for (int slot = 517 - 517; slot < this.slotX.length; ++slot) {
            g.setColor(0x2a7 ^ 0xfffd58);
            g.fillRect(this.slotX[slot], this.slotY[slot], 0x11f ^ 0x109, 426 - 184 ^ 0xe4);
            if (this.blinkTicks % (212 - 210) == 0) {
                g.setColor(0x26 ^ 0x636345);
                g.fillRect(this.slotX[slot] + (463 - 462), this.slotY[slot] + (243 - 105 ^ 0x8b), 0x2f7 ^ 0x2e3, 0x1bb ^ 0x1af);
            }
        }

        int iconX;
        int iconY;
        // Outside mode 1, slot 0 holds focusedItem and slot 1 holds leftSlot, and mode 4 adds
        // rightSlot in slot 2; contents are drawn 10 pixels in from the square's corner.
        if (this.mode != (634 - 202 ^ 0x1b1)) {
            if (leftSlot != null) {
                iconX = this.slotX[149 - 136 ^ 0xc] + (0x1df ^ 0x1d5);
                iconY = this.slotY[370 - 369];
                GameAssets.drawTextLine(g, GameAssets.findMonster(leftSlot.recordId).spawnX, iconX, iconY + (672 - 662));
            }

            if (focusedItem != null) {
                focusedItem.paint(g, this.slotX[97 - 97] + (473 - 463), this.slotY[191 - 191] + (528 - 321 ^ 0xc5));
            }

            if (this.mode == 328 - 324 && rightSlot != null) {
                iconX = this.slotX[256 - 254] + (230 - 120 ^ 0x64);
                iconY = this.slotY[0x357 ^ 0x355];
                GameAssets.drawTextLine(g, GameAssets.findMonster(rightSlot.recordId).spawnX, iconX, iconY + (770 - 366 ^ 0x19e));
            }
        } else if (this.mode == (0xb4 ^ 0xb5)) {
            if (leftSlot != null) {
                iconX = this.slotX[0x2d8 ^ 0x2da] + (509 - 133 ^ 0x172);
                iconY = this.slotY[0xa6 ^ 0xa4];
                GameAssets.drawTextLine(g, GameAssets.findMonster(leftSlot.recordId).spawnX, iconX, iconY + (0x3c1 ^ 0x3cb));
            }

            if (rightSlot != null) {
                iconX = this.slotX[693 - 257 ^ 0x1b5] + (0x2f4 ^ 0x2fe);
                iconY = this.slotY[0x2c9 ^ 0x2c8];
                GameAssets.drawTextLine(g, GameAssets.findMonster(rightSlot.recordId).spawnX, iconX, iconY + (606 - 208 ^ 0x184));
            }

            if (thirdSlot != null) {
                iconX = this.slotX[287 - 106 ^ 0xb6] + (651 - 272 ^ 0x171);
                iconY = this.slotY[0x2fc ^ 0x2ff];
                GameAssets.drawTextLine(g, GameAssets.findMonster(thirdSlot.recordId).spawnX, iconX, iconY + (243 - 233));
            }

            if (focusedItem != null) {
                focusedItem.paint(g, this.slotX[321 - 223 ^ 0x62] + (369 - 359), this.slotY[0x179 ^ 0x179] + (275 - 24 ^ 0xf1));
            }
        }

        // The hint box is a 120 by 20 block centred on hintX with a 118 by 18 inner fill, 24
        // pixels above originY + titleOffset; mode 0 never shows it.
        if (this.mode != 0 && this.hasHint && !this.hint.equals("")) {
            int hintY = originY + this.titleOffset - (600 - 154 ^ 0x1a6);
            g.setColor(16777248 - 33);
            g.fillRect(this.hintX - (0x16c ^ 0x150), hintY - (0x1f ^ 0x1c), 250 - 158 ^ 0x24, 585 - 143 ^ 0x1ae);
            g.setColor(0x29a ^ 0x3129b2);
            g.fillRect(this.hintX - (0x200 ^ 0x23b), hintY - (938 - 936), 524 - 112 ^ 0x1ea, 0x2b9 ^ 0x2ab);
            BitmapFont.smallFontArray[871 - 871].drawText(g, this.hint, this.hintX, hintY, 0x2d1 ^ 0x2d3);
        }

    }

    @Override
    public final void onPause() {
        // The overlay is ticked before this screen's own state changes.
        if (this.overlay != null) {
            this.overlay.onPause();
        }

        // Counts the blink down and holds it at 0.
        --this.blinkTicks;
        if (this.blinkTicks < 0) {
            this.blinkTicks = 0x3bd ^ 0x3bd;
        }

        // slots 0 and 1 move half the remaining distance toward their targets each tick
        if (this.blinkTicks <= 0) {
            if (this.slotX[723 - 243 ^ 0x1e0] != this.slotTargetX[365 - 318 ^ 0x2f]) {
                // A gap of 1 or 0 halves to 0 and snaps. A negative gap shifts toward -1, not 0,
                // so a leftward glide still ends by steps of 1. Example: from 100 to 133 the x
                // goes 116, 124, 128, 130, 131, 132, then snaps to 133.
                if (((this.slotTargetX[566 - 566] - this.slotX[534 - 534]) >> (687 - 493 ^ 0xc3)) == 0) {
                    this.slotX[35 - 35] = this.slotTargetX[635 - 263 ^ 0x174];
                } else {
                    this.slotX[97 - 97] += (this.slotTargetX[658 - 658] - this.slotX[758 - 299 ^ 0x1cb]) >> (0x115 ^ 0x114);
                }
            }

            if (this.slotX[0x1e3 ^ 0x1e2] != this.slotTargetX[0x1fb ^ 0x1fa]) {
                if (((this.slotTargetX[231 - 57 ^ 0xaf] - this.slotX[0x2bc ^ 0x2bd]) >> (684 - 683)) == 0) {
                    this.slotX[0x176 ^ 0x177] = this.slotTargetX[258 - 257];
                } else {
                    this.slotX[536 - 535] += (this.slotTargetX[250 - 30 ^ 0xdd] - this.slotX[913 - 912]) >> (726 - 316 ^ 0x19b);
                }
            }
        }

        if (this.cooldown > 0) {
            --this.cooldown;
        }

        if (this.cooldown <= 0) {
            this.cooldown = (byte) (651 - 651);
        }

        // These flags note whether a strip's scroller reported a pick this frame; a release below
        // fires selectCommand only for such a pick.
        int itemPicked = 304 - 104 ^ 0xc8;
        int entryPicked = 244 - 226 ^ 0x12;
        // No strip or text moves while a Game.dialog is up.
        if (Game.dialog == null) {
            if (Game.touchMode) {
                // Only one scroller stays activated: the text scroller wins over the item strip,
                // and the item strip wins over the entry strip.
                if (this.scrollRepeater.activated) {
                    this.upRepeater.activated = 652 - 652 != 0;
                    this.downRepeater.activated = (231 - 103 ^ 0x80) != 0;
                } else if (this.upRepeater.activated) {
                    this.scrollRepeater.activated = (623 - 266 ^ 0x165) != 0;
                    this.downRepeater.activated = (0x222 ^ 0x222) != 0;
                } else if (this.downRepeater.activated) {
                    this.upRepeater.activated = 330 - 330 != 0;
                    this.scrollRepeater.activated = (437 - 242 ^ 0xc3) != 0;
                }

                ToggleState state;
                // A touch on the item strip moves the tab there; it needs a hidden input box and a
                // finished cooldown. With the box open, a tap also runs leftItem's action at once.
                if (this.upRepeater.activated && !Game.inputBox.visible && this.cooldown == 0) {
                    this.tabIndex = (byte) (434 - 433);
                    if ((state = this.upRepeater.step()).enabled || state.active) {
                        this.selectedItemIndex = state.selection;
                        this.pendingItemIndex = state.selection;
                        itemPicked = 279 - 278;
                        if (this.leftItem != null && this.opened && Game.isTapped()) {
                            this.leftItem.action.execute();
                        }
                    }
                }

                this.upRepeater.animate();
                // Same as the item strip, for the entry strip, with tabIndex 0.
                if (this.downRepeater.activated && !Game.inputBox.visible && this.cooldown == 0) {
                    this.tabIndex = (byte) (0x3a1 ^ 0x3a1);
                    if ((state = this.downRepeater.step()).enabled || state.active) {
                        this.selectedEntryIndex = state.selection;
                        this.pendingEntryIndex = state.selection;
                        entryPicked = 259 - 219 ^ 0x29;
                        if (this.leftItem != null && this.opened && Game.isTapped()) {
                            this.leftItem.action.execute();
                        }
                    }
                }

                this.downRepeater.animate();
                Object pending = null;
                if (this.scrollRepeater.activated && !Game.inputBox.visible) {
                    this.scrollRepeater.step();
                }

                this.scrollRepeater.animate();
                // On release, if this frame's pick lies inside its strip, a pending index other
                // than -1 replaces the selection and selectCommand's action runs; then all three
                // scrollers are released.
                if (!Game.pointerDown) {
                    if (this.upRepeater.activated && itemPicked != 0) {
                        if (this.selectedItemIndex > (298 - 307 ^ 8) && this.selectedItemIndex <= items.size() - (593 - 432 ^ 0xa0)) {
                            if (this.pendingItemIndex != (-308 - 151 ^ 0x1ca)) {
                                this.selectedItemIndex = this.pendingItemIndex;
                            }

                            this.selectCommand.action.execute();
                        }
                    } else if (this.downRepeater.activated && entryPicked != 0 && this.selectedEntryIndex > (9 - 252 ^ 0xf2) && this.selectedEntryIndex <= entries.size() - (0x19e ^ 0x19f)) {
                        if (this.pendingEntryIndex != 984 - 985) {
                            this.selectedEntryIndex = this.pendingEntryIndex;
                        }

                        this.selectCommand.action.execute();
                    }

                    this.scrollRepeater.activated = (0x340 ^ 0x340) != 0;
                    this.upRepeater.activated = (0x266 ^ 0x266) != 0;
                    this.downRepeater.activated = (281 - 253 ^ 0x1c) != 0;
                }
            } else if (!this.opened) {
                ToggleState itemState;
                if ((itemState = this.upRepeater.step()).enabled || itemState.active) {
                    this.selectedItemIndex = itemState.selection;
                    this.upRepeater.scrollTo(this.selectedItemIndex * (this.cellWidth + (647 - 645)));
                }

                this.upRepeater.animate();
                ToggleState entryState;
                if ((entryState = this.downRepeater.step()).enabled || entryState.active) {
                    this.selectedEntryIndex = entryState.selection;
                    this.downRepeater.scrollTo(this.selectedEntryIndex * (this.cellWidth + (55 - 53)));
                }

                this.downRepeater.animate();
            } else {
                this.scrollRepeater.step();
                this.scrollRepeater.animate();
            }
        }

        super.onPause();
    }

    @Override
    public final void handleKeys() {
        // With the box open, key slots 2 and 8 move the text target 50 pixels within 0..maxX. Each
        // handled key slot is cleared, so one press acts once.
        if (this.opened) {
            if (Game.keyPressed[921 - 919]) {
                Game.keyPressed[467 - 155 ^ 0x13a] = (292 - 132 ^ 0xa0) != 0;
                this.scrollRepeater.targetX -= 0x1f5 ^ 0x1c7;
                if (this.scrollRepeater.targetX < 0) {
                    this.scrollRepeater.targetX = 292 - 144 ^ 0x94;
                }
            } else if (Game.keyPressed[680 - 672]) {
                Game.keyPressed[0x205 ^ 0x20d] = (517 - 440 ^ 0x4d) != 0;
                this.scrollRepeater.targetX += 0x38e ^ 0x3bc;
                if (this.scrollRepeater.targetX > this.scrollRepeater.maxX) {
                    this.scrollRepeater.targetX = this.scrollRepeater.maxX;
                }
            }
        } else {
            // With the box closed, key slots 2 and 8 step tabIndex within 0..1, and key slots 4
            // and 6 move the selection on the strip that has the tab.
            if (Game.keyPressed[0x335 ^ 0x337]) {
                Game.keyPressed[709 - 707] = (0x301 ^ 0x301) != 0;
                --this.tabIndex;
                if (this.tabIndex < 0) {
                    this.tabIndex = (byte) (0x341 ^ 0x341);
                }
            } else if (Game.keyPressed[288 - 265 ^ 0x1f]) {
                Game.keyPressed[0x18 ^ 0x10] = (0x28 ^ 0x28) != 0;
                ++this.tabIndex;
                if (this.tabIndex > (0x1e2 ^ 0x1e3)) {
                    this.tabIndex = (byte) (740 - 464 ^ 0x115);
                }
            }

            if (Game.keyPressed[956 - 952]) {
                Game.keyPressed[584 - 580] = 935 - 935 != 0;
                // Moving left from 0 wraps to the last cell and scrolls to index * cellWidth; on
                // an empty strip it wraps to -1, which showDetail's range check rejects.
                if (this.tabIndex == (362 - 176 ^ 0xbb)) {
                    --this.selectedItemIndex;
                    if (this.selectedItemIndex < 0) {
                        this.selectedItemIndex = items.size() - (638 - 194 ^ 0x1bd);
                    }

                    this.upRepeater.scrollTo(this.selectedItemIndex * this.cellWidth);
                } else if (this.tabIndex == 0) {
                    --this.selectedEntryIndex;
                    if (this.selectedEntryIndex < 0) {
                        this.selectedEntryIndex = entries.size() - (522 - 79 ^ 0x1ba);
                    }

                    this.downRepeater.scrollTo(this.selectedEntryIndex * this.cellWidth);
                } else {
                    --this.scrollOffset;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = this.slotX.length - (955 - 954);
                    }
                }
            } else if (Game.keyPressed[0x8a ^ 0x8c]) {
                Game.keyPressed[171 - 165] = 679 - 679 != 0;
                if (this.tabIndex == (547 - 474 ^ 0x48)) {
                    ++this.selectedItemIndex;
                    // Moving right past the last cell wraps to 0.
                    if (this.selectedItemIndex > items.size() - (65 - 64)) {
                        this.selectedItemIndex = 457 - 431 ^ 0x1a;
                    }

                    this.upRepeater.scrollTo(this.selectedItemIndex * this.cellWidth);
                } else if (this.tabIndex == 0) {
                    ++this.selectedEntryIndex;
                    if (this.selectedEntryIndex > entries.size() - (840 - 376 ^ 0x1d1)) {
                        this.selectedEntryIndex = 384 - 50 ^ 0x14e;
                    }

                    this.downRepeater.scrollTo(this.selectedEntryIndex * this.cellWidth);
                } else {
                    --this.scrollOffset;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = this.slotX.length - (289 - 288);
                    }
                }
            }
        }

        super.handleKeys();
    }

    /**
     * True only for 0 through 4.
     */
    public static boolean isFirstGroup(int value) {
        return value >= 0 && value <= 323 - 319 ? (0x1eb ^ 0x1ea) != 0 : (634 - 220 ^ 0x19e) != 0;
    }

    /**
     * True only for 5 through 7, 155 and 156.
     */
    public static boolean isSecondGroup(int value) {
        return value >= (494 - 218 ^ 0x111) && value <= (711 - 248 ^ 0x1c8) || value == (468 - 76 ^ 0x113) || value == (608 - 182 ^ 0x136) ? 909 - 908 != 0 : (0xf8 ^ 0xf8) != 0;
    }

    /**
     * True only for 8 through 11, 66, 157, 158 and 245.
     */
    public static boolean isThirdGroup(int value) {
        return value >= (0x1e3 ^ 0x1eb) && value <= (0x146 ^ 0x14d) || value == (0x200 ^ 0x242) || value == (297 - 37 ^ 0x1f1) || value == 682 - 525 || value == 496 - 338 ? (875 - 412 ^ 0x1ce) != 0 : (269 - 103 ^ 0xa6) != 0;
    }

    /**
     * Compares with GameConfig.tileCount, the state whose records rebuildEntries lets into
     * leftSlot in mode 4.
     */
    public static boolean isTileCount(int value) {
        return value == GameConfig.tileCount ? 712 - 711 != 0 : (422 - 207 ^ 0xd7) != 0;
    }

    /**
     * Compares with GameConfig.maxDepth, the state whose records rebuildEntries lets into
     * rightSlot in mode 4.
     */
    public static boolean isMaxDepth(int value) {
        return value == GameConfig.maxDepth ? 818 - 817 != 0 : (0x2b5 ^ 0x2b5) != 0;
    }

    /**
     * Refills entries in two passes, queued records then cached ones, keeping those whose
     * GameConfig.state fits the mode and rebinding each slot to the record object that now matches
     * it. Cached records are marked active as they are added. Then items is replaced by a
     * mode-chosen GameItem query, and focusedItem is looked up again.
     */
    private void rebuildEntries(boolean clearItems, boolean restoreSaved) {
        entries.removeAllElements();
        if (clearItems) {
            items.removeAllElements();
        }

        Vector records = UnitController.queued;
        int count = UnitController.queued.size();
        // Found flags note whether a slot was rebound in each pass. Only mode 0 reads them, and
        // its branches set only the left flags, so mode 0 ends with rightSlot and thirdSlot null.
        int leftFound = 0x2ea ^ 0x2ea;
        int rightFound = 431 - 431;
        int thirdFound = 254 - 195 ^ 0x3b;

        int index;
        EntityRecord record;
        // Queued pass: a slot is rebound only while it holds a non-active record with the same
        // recordId, that is, one taken from this list.
        for (index = 608 - 439 ^ 0xa9; index < count; ++index) {
            GameConfig config = GameAssets.findMonster((record = (EntityRecord) records.elementAt(index)).recordId);
            if (this.mode == 0) {
                if (config.state == GameConfig.maxLevel) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && !leftSlot.active) {
                        leftFound = 0x10 ^ 0x11;
                        leftSlot = record;
                    }

                    entries.addElement(record);
                }
            } else if (this.mode == (446 - 408 ^ 0x24)) {
                if (config.state == GameConfig.hitBonus) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && !leftSlot.active) {
                        leftSlot = record;
                    }

                    entries.addElement(record);
                }
            } else if (this.mode == (118 - 67 ^ 0x30)) {
                if (config.state == GameConfig.tileSize) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && !leftSlot.active) {
                        leftSlot = record;
                    }

                    entries.addElement(record);
                }
            } else if (this.mode == 958 - 954) {
                if (config.state == GameConfig.tileCount || config.state == GameConfig.maxDepth) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && !leftSlot.active && config.state == GameConfig.tileCount) {
                        leftFound = 831 - 830;
                        leftSlot = record;
                    }

                    if (rightSlot != null && rightSlot.recordId == record.recordId && !rightSlot.active && config.state == GameConfig.maxDepth) {
                        rightFound = 447 - 259 ^ 0xbd;
                        rightSlot = record;
                    }

                    entries.addElement(record);
                }
            } else if (config.state == 0) {
                if (leftSlot != null && leftSlot.recordId == record.recordId && !leftSlot.active) {
                    leftFound = 0x279 ^ 0x278;
                    leftSlot = record;
                } else if (leftSlot == null && restoreSaved && leftSlotId == record.recordId && !leftHeld) {
                    leftFound = 608 - 332 ^ 0x115;
                    leftSlot = record;
                }

                if (rightSlot != null && rightSlot.recordId == record.recordId && !rightSlot.active) {
                    rightFound = 868 - 867;
                    rightSlot = record;
                } else if (rightSlot == null && restoreSaved && rightSlotId == record.recordId && !rightHeld) {
                    rightFound = 777 - 776;
                    rightSlot = record;
                }

                if (thirdSlot != null && thirdSlot.recordId == record.recordId && !thirdSlot.active) {
                    thirdFound = 860 - 489 ^ 0x172;
                    thirdSlot = record;
                } else if (thirdSlot == null && restoreSaved && thirdSlotId == record.recordId && !thirdHeld) {
                    thirdFound = 522 - 69 ^ 0x1c4;
                    thirdSlot = record;
                }

                entries.addElement(record);
            }
        }

        // Cached pass: rebinding needs an active slot record, and every record added here is set
        // active; paint and later rebuilds use that flag to tell the two sources apart.
        records = UnitController.cache;
        count = UnitController.cache.size();
        int leftCached = 242 - 183 ^ 0x3b;
        int rightCached = 379 - 379;
        int thirdCached = 495 - 130 ^ 0x16d;

        for (index = 452 - 452; index < count; ++index) {
            GameConfig config = GameAssets.findMonster((record = (EntityRecord) records.elementAt(index)).recordId);
            if (this.mode == 0) {
                if (config.state == GameConfig.maxLevel) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && leftSlot.active) {
                        leftCached = 788 - 317 ^ 0x1d6;
                        leftSlot = record;
                    }

                    entries.addElement(record);
                    record.active = (445 - 322 ^ 0x7a) != 0;
                }
            } else if (this.mode == (67 - 4 ^ 0x3d)) {
                if (config.state == GameConfig.hitBonus) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && leftSlot.active) {
                        leftSlot = record;
                    }

                    entries.addElement(record);
                    record.active = (530 - 260 ^ 0x10f) != 0;
                }
            } else if (this.mode == 491 - 488) {
                if (config.state == GameConfig.tileSize) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && leftSlot.active) {
                        leftSlot = record;
                    }

                    entries.addElement(record);
                    record.active = (359 - 161 ^ 0xc7) != 0;
                }
            } else if (this.mode == (348 - 238 ^ 0x6a)) {
                if (config.state == GameConfig.tileCount || config.state == GameConfig.maxDepth) {
                    if (leftSlot != null && leftSlot.recordId == record.recordId && leftSlot.active && config.state == GameConfig.tileCount) {
                        leftCached = 584 - 583;
                        leftSlot = record;
                    }

                    if (rightSlot != null && rightSlot.recordId == record.recordId && rightSlot.active && config.state == GameConfig.maxDepth) {
                        rightCached = 18 - 17;
                        rightSlot = record;
                    }

                    entries.addElement(record);
                    record.active = (0x18b ^ 0x18a) != 0;
                }
            } else if (config.state == 0) {
                if (leftSlot != null && leftSlot.recordId == record.recordId && leftSlot.active) {
                    leftCached = 933 - 932;
                    leftSlot = record;
                } else if (leftSlot == null && restoreSaved && leftSlotId == record.recordId && leftHeld) {
                    leftCached = 521 - 444 ^ 0x4c;
                    leftSlot = record;
                }

                if (rightSlot != null && rightSlot.recordId == record.recordId && rightSlot.active) {
                    rightCached = 433 - 432;
                    rightSlot = record;
                } else if (rightSlot == null && restoreSaved && rightSlotId == record.recordId && rightHeld) {
                    rightCached = 801 - 800;
                    rightSlot = record;
                }

                if (thirdSlot != null && thirdSlot.recordId == record.recordId && thirdSlot.active) {
                    thirdCached = 0x3d2 ^ 0x3d3;
                    thirdSlot = record;
                } else if (thirdSlot == null && restoreSaved && thirdSlotId == record.recordId && thirdHeld) {
                    thirdCached = 824 - 383 ^ 0x1b8;
                    thirdSlot = record;
                }

                entries.addElement(record);
                record.active = 887 - 886 != 0;
            }
        }

        // Mode 0 drops any slot found in neither pass; other modes keep a slot even if its record
        // is no longer listed.
        if (this.mode == 0) {
            if (leftFound == 0 && leftCached == 0) {
                leftSlot = null;
            }

            if (rightFound == 0 && rightCached == 0) {
                rightSlot = null;
            }

            if (thirdFound == 0 && thirdCached == 0) {
                thirdSlot = null;
            }
        }

        // Items by mode: mode 2 takes categoryA with flag 1, mode 3 every category but 0, modes 0
        // and 4 categories 1 and 4, and any other mode the visible items.
        if (this.mode != 0 && this.mode != (0x27b ^ 0x27f)) {
            if (this.mode == 578 - 576) {
                items = GameItem.itemsByCategoryAndFlag(categoryA, 264 - 263);
            } else if (this.mode == 870 - 867) {
                items = GameItem.itemsExceptCategory(437 - 176 ^ 0x105);
            } else {
                items = GameItem.getVisibleItems();
            }
        } else {
            items = GameItem.itemsInCategories(categoryA, categoryB);
        }

        // focusedItem becomes the first item whose cost equals focusedItemId; if none matches,
        // focusedItem keeps its old value.
        for (index = 579 - 579; index < items.size(); ++index) {
            GameItem item;
            if (focusedItemId == (item = (GameItem) items.elementAt(index)).cost) {
                focusedItem = item;
                return;
            }
        }

    }

    /**
     * Rewraps the text only if the selected item still has cost itemId; a call for any other item
     * leaves the lines and the box size as they are.
     */
    public final void refreshDetail(int itemId) {
        if (this.selectedItemIndex < items.size()) {
            GameItem item = (GameItem) items.elementAt(this.selectedItemIndex);
            if (item != null && item.cost == itemId) {
                this.lines = BitmapFont.smallFontArray[0x3b3 ^ 0x3b3].wrapText(item.getDescription(377 - 377 != 0), this.boxWidth - (540 - 530));
            }

        }
    }

    /**
     * Rebuilds without emptying items first or clearing slots, lets empty slots come back from
     * their saved ids, and turns the hint on.
     */
    public final void refreshEntries() {
        this.rebuildEntries(274 - 274 != 0, (316 - 312 ^ 5) != 0);
        this.hasHint = (0x2b8 ^ 0x2b9) != 0;
    }

    /**
     * Empties the slots and focusedItem, then rebuilds. focusedItemId is kept, so the rebuild sets
     * focusedItem again when an item with that cost is listed.
     */
    public final void clearSelection() {
        leftSlot = null;
        rightSlot = null;
        thirdSlot = null;
        focusedItem = null;
        this.rebuildEntries(424 - 423 != 0, 792 - 792 != 0);
    }

    @Override
    public final void onExit() {
        super.onExit();
    }

    @Override
    public final void onEnter(BaseScreen3 screen) {
        // The screen given becomes the overlay that paint draws under this one and onPause ticks
        // first.
        this.overlay = screen;
        super.onEnter(screen);
    }

    /**
     * Maps 1 through 5 to themselves and any other value to 0.
     */
    private static int mapIndex(int value) {
        switch (value) {
            case 1:
                return 470 - 469;
            case 2:
                return 997 - 995;
            case 3:
                return 703 - 700;
            case 4:
                return 0x1e1 ^ 0x1e5;
            case 5:
                return 179 - 170 ^ 0xc;
            default:
                return 518 - 494 ^ 0x18;
        }
    }

    // Decodes the packed string table: XOR-unmasks the chars, then reads length-prefixed strings.
    private static void loadStringTable(String packed, int key, String[] table, int offset) {
        char[] chars = packed.toCharArray();

        int pos;
        for (pos = 291 - 209 ^ 0x52; pos < chars.length; ++pos) {
            int mask;
            // Each char is XORed with key and with one of seven masks chosen by its position mod
            // 7, so the mask pattern repeats every seven chars.
            switch (pos % (0x2fe ^ 0x2f9)) {
                case 0:
                    mask = 0x34e ^ 0xa490;
                    break;
                case 1:
                    mask = 6706 - 434;
                    break;
                case 2:
                    mask = 47858 - 901;
                    break;
                case 3:
                    mask = 58698 - 432 ^ 0x110;
                    break;
                case 4:
                    mask = 0x85 ^ 0xa118;
                    break;
                case 5:
                    mask = 5102 - 40 ^ 0x29;
                    break;
                default:
                    mask = 35319 - 166 ^ 0x1ef;
            }

            int decoded = chars[pos] ^ key ^ mask;
            chars[pos] = (char) decoded;
        }

        // Second pass: each record is one char holding a length followed by that many chars, so
        // the chars 3, 'a', 'b', 'c' put "abc" in the next slot.
        pos = 469 - 28 ^ 0x1b9;

        for (int slot = offset; pos < chars.length; ++slot) {
            char length = chars[pos];
            ++pos;
            String text = new String(chars, pos, length);
            table[slot] = text.intern();
            pos += length;
        }

    }

    /** The screen and its detail box's scroll under the names the notice's task resets them by. */
    public ItemListScreen list = this;
    /**
     * The constructor sets this to the same ListScroller as scrollRepeater, so a reset through
     * either name resets both.
     */
    public ListScroller scroll;

    /** The back command in force when the last request went out. */
    public MenuItem5 lastBackCommand;
    /** Set once the player has read the notice that mode 1 shows before its first pick. */
    public static boolean confirmed;

    /** Closes the detail box and lays the slots out again for the mode (with open, the box is shown). */
    public final void selectMode(byte newMode, boolean open) {
        // This matters on key screens, where showDetail put rightCommand in the centre:
        // selectCommand comes back before the layout is redone.
        this.opened = false;
        this.centerItem = this.selectCommand;
        this.setupLayout(newMode, open);
    }

    /** Builds the lists again from the bag. */
    public final void refresh() {
        // Keeps the slots and may restore empty ones from their saved ids, and turns the hint on.
        this.refreshEntries();
    }

    /** Starts the wait for the result: the slots move to the centre and blink until the result comes. */
    public final void resetAnimation() {
        // Unlike openQuickMenu, this leaves the right-hand command as it is.
        this.centerSlots();
    }

    /** Mode 4: the kinds of material that go in the left and in the right slot. */
    public static boolean isLeftKind(byte kind) {
        // Matches the mode-4 rule in rebuildEntries, which binds leftSlot only to records of this
        // state.
        return isTileCount(kind);
    }

    public static boolean isRightKind(byte kind) {
        // Matches the mode-4 rule that binds rightSlot only to maxDepth records.
        return isMaxDepth(kind);
    }

    /** Mode 1: the groups of material that go in the left, the right and the third slot. */
    public static boolean isNavigationKey(short id) {
        // The short id is widened to int before the group test, so the same value sets as the
        // group methods apply.
        return isFirstGroup(id);
    }

    public static boolean isDigitKey(short id) {
        return isSecondGroup(id);
    }

    public static boolean isActionKey(short id) {
        return isThirdGroup(id);
    }

    /** Opens the screen over the world. */
    public final void setCanvas(GameCanvas canvas) {
        // The canvas becomes the overlay, drawn under this screen and ticked before it in onPause.
        this.onEnter(canvas);
    }

    /** Lays the screen out for the mode (as setupLayout). */
    public final void open(byte newMode, boolean open) {
        // Same effect as setupLayout; unlike selectMode it leaves centerItem as it is, and opened
        // changes only when open is true, which clears it.
        this.setupLayout(newMode, open);
    }

    /** The screen's state: 5 while a save is asked for. */
    public byte state;

    /**
     * The server's answer to a forging request: the item takes its new level, the slots go back to their places and
     * are emptied (the item stays in the centre), and the server's text is shown.
     */
    public final void showResult(boolean success, short itemId, int level, String text) {
        // Every inventory item with this cost takes the level, not just the first; the cast keeps
        // the low 16 bits, so 70000 becomes 4464.
        for (int i = 0; i < Sprite.inventory.size(); ++i) {
            GameItem item = (GameItem) Sprite.inventory.elementAt(i);
            if (item.cost == itemId) {
                item.level = (short) level;
            }
        }
        // Storing the id before setupLayout lets the rebuild inside it pick the same item again as
        // focusedItem after clearSelection empties it.
        focusedItemId = itemId;
        // With open false, opened and the tab stay as they were, while the slots go back to their
        // fixed places, any blink stops and the slot records are emptied.
        this.setupLayout(this.mode, false);
        // The text is shown last, after both strips are rebuilt.
        Game.showMessage(text);
    }
}
