/*
 * A two-level menu drawn over the running game view. The top list shows one heading per group, and
 * picking a heading either runs an action at once or opens that group's entries as a sub-list. All
 * state lives in one shared instance: a jagged items table, a cursor, the open group, and a pair
 * of scroll values. update turns pointer drags, taps and keys 8 and 2 into a cursor row and a
 * scrollTarget. onPause eases scrollOffset toward that target on each tick, and paint draws the
 * rows shifted by scrollOffset. activateItem sends the chosen entry to other screens or network
 * requests. onShow resets the menu to the top list, and buildMenu rewrites group 6 from the
 * player's clan state.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Menu screen
 */
public final class Parent extends BaseScreen3 {
    /**
     * Created on the first getInstance call; every later call returns the same menu.
     */
    public static Parent instance;
    /**
     * Each row is a group. Cell 0 is the label shown in the top list, and cells from 1 on are the
     * entries shown once the group is open.
     */
    private String[][] items;
    public int currentIndex;
    /**
     * -1 while the top list is shown; otherwise the row of items whose entries are listed.
     */
    public int currentGroup;
    /**
     * Rows in the list now shown: items.length for the top list, or the group's length minus 1
     * (the heading cell) when a group is open.
     */
    public int itemCount;
    /**
     * Pixel offset the view is moving toward. During a drag it may go up to 10 px past either end,
     * and onPause then pulls it back.
     */
    public int scrollTarget;
    /**
     * Offset actually applied in paint; it trails scrollTarget by easing.
     */
    private int scrollOffset;
    /**
     * Accumulator with 4 fraction bits. After each step only the low 4 bits are kept, so sub-pixel
     * movement carries over to the next tick.
     */
    private int scrollVelocity;
    private int scrollDelta;
    public int maxScroll;
    private int itemX;
    private int itemY;
    private int menuWidth;
    /**
     * Used by the code as the visible height of the list area: for clipping, for centring, and for
     * the scroll limits.
     */
    public int topMargin;
    public int itemHeight;
    private boolean dragging;
    /**
     * Scroll offset captured when a press began; the drag distance is measured from it.
     */
    private int dragStartOffset;
    /**
     * Menu texts filled once at class load and used by fixed index throughout.
     */
    private static final String[] strings = new String[55];

    static {
        // Runs before any constructor, so the constructor and buildMenu can read the table.
        decodeStrings("", 0xA77B, strings, 0);
    }

    public static Parent getInstance()
    {
        return instance == null ? instance = new Parent() : instance;
    }

    /**
     * Replaces group 6 by clan state. A player with no clan gets a heading plus two entries. Role
     * 0 gets ten cells, and the rest get ten cells with a different last cell.
     */
    public final void buildMenu()
    {
        // -1 marks a player without a clan; case 8 of activateItem tests the same value.
        if (Game.gameScreen.player.clanId == ((short) -1))
        {
            String[][] items = this.items;
            String[] atoms = new String[] {strings[0], strings[1], strings[2]};

            items[6] = atoms;
        }
        else if (Game.gameScreen.player.role == ((short) 0))
        {
            String[][] items = this.items;
            String[] atoms = new String[] {strings[0], strings[1], strings[3], strings[4], strings[5], strings[6], strings[7], strings[8], strings[9], strings[10]};

            items[6] = atoms;
            if (Sprite.soundOn)
            {
                // Cell 9 is entry index 8, the entry that case 8 of activateItem handles. There
                // the same soundOn flag picks the confirm text.
                this.items[6][9] = strings[11];
            }
        }
        else
        {
            String[][] items = this.items;
            String[] atoms = new String[] {strings[0], strings[1], strings[3], strings[4], strings[5], strings[6], strings[7], strings[8], strings[9], strings[12]};

            items[6] = atoms;
        }
    }

    /**
     * Lays out the menu box for the current screen size
     */
    @Override
    public final void onHide() {
        // Sizes for key-only devices; pointer devices get a wider box and taller rows below.
        menuWidth = 128;
        topMargin = 83;
        itemHeight = 18;
        if (Game.canvas.hasPointerEvents())
        {
            menuWidth = 170;
            topMargin = 130;
            itemHeight = 24;
        }
        // Centres the list area. For example, a 240x320 screen with a width of 170 and a height of
        // 130 gives itemX 35 and itemY 95.
        itemX = (Game.screenWidth - menuWidth) / 2;
        itemY = (Game.screenHeight - topMargin) / 2;
        scrollOffset = 0;
        // Limit for the top list. With 8 groups and 24 px rows it is 192 - 130 = 62; it goes
        // negative when all rows fit.
        maxScroll = items.length * itemHeight - topMargin;
    }

    private Parent() {
        String[] atoms1 = new String[] {FlagStore.getHeader()};
        String[] atoms2 = new String[] {strings[13], strings[14], strings[7], strings[15], strings[16], strings[17], strings[18], strings[19], strings[20], strings[21]};
        String[] atoms3 = new String[] {strings[22], strings[23], strings[24], strings[25], strings[26], strings[27], strings[28], strings[29], strings[30]};
        String[] atoms4 = new String[] {strings[3]};
        String[] atoms5 = new String[] {strings[31]};
        String[] atoms6 = new String[] {strings[21], strings[32], strings[33], strings[34], strings[35], strings[36], strings[37], strings[38], strings[39], strings[12]};
        // Group 6 keeps a single empty-label cell until buildMenu replaces it.
        String[] atoms7 = new String[] {""};
        String[] atoms8 = new String[] {strings[40]};

        items = new String[][] {atoms1, atoms2, atoms3, atoms4, atoms5, atoms6, atoms7, atoms8};
        currentIndex = 0;
        currentGroup = -1;
        dragging = false;
        dragStartOffset = 0;
        // Must come after items is assigned, because the layout reads items.length.
        onHide();

        leftItem = new MenuItem5(strings[41], new RunCommand(this));
        rightItem = new MenuItem5(strings[42], new AdvanceIndexAction(this));
    }

    @Override
    public final void paint(Graphics g) {
        // The game scene is drawn first so the menu box appears on top of it.
        Game.gameScreen.paint(g);
        Game.gameScreen.paintOverlay(g);
        GameAssets.drawBackdrop(g, itemX - 5, itemY - 10, menuWidth + 10, topMargin + 20);
        // The clip is set before translating, so it stays fixed on screen while the rows move. It
        // leaves 2 px of slack around the list area.
        g.setClip(itemX, itemY - 2, menuWidth + 2, topMargin + 4);
        int offset = itemY;
        // Rows are laid out at unscrolled positions from itemY; the translation shifts them all up
        // by scrollOffset.
        g.translate(0, -scrollOffset);

        for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
            if (itemIndex == currentIndex) {
                GameAssets.drawFrame(g, itemX, offset, menuWidth, itemHeight);
                // The top list shows cell 0 of each group; an open group shows cell index+1,
                // skipping its heading. The selected row uses the small font over a frame.
                BitmapFont.smallFontArray[0].drawText(g, currentGroup == -1 ? items[itemIndex][0] : items[currentGroup][itemIndex + 1], Game.centerX, offset + itemHeight / 2 - BitmapFont.smallFontArray[0].getCharHeight() / 2, 2);
            } else {
                BitmapFont.fontMenu.drawText(g, currentGroup == -1 ? items[itemIndex][0] : items[currentGroup][itemIndex + 1], Game.centerX, offset + itemHeight / 2 - BitmapFont.smallFontArray[0].getCharHeight() / 2, 2);
            }
            offset += itemHeight;
        }

        super.paint(g);
    }

    @Override
    public final void onPause() {
        // The game keeps updating while the menu is open.
        Game.gameScreen.onPause();
        if (scrollOffset != scrollTarget) {
            // The shift binds looser than the minus, so this is four times the remaining distance.
            // For example, target 100 and offset 0 give 400, so the offset moves by 25 and the
            // velocity is left at 0. On the next tick the remaining 75 gives 300, moving 18 and
            // carrying 12.
            scrollDelta = scrollTarget - scrollOffset << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }

        // Once the view is within 15 px after an overshoot above the top, the target snaps to 0 so
        // the list settles back.
        if (Math.abs(scrollTarget - scrollOffset) < 15 && scrollOffset < 0) {
            scrollTarget = 0;
        }

        // The matching pull-back for an overshoot past the bottom, within 10 px.
        if (Math.abs(scrollTarget - scrollOffset) < 10 && scrollOffset > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    @Override
    public final void update() {
        // Pointer input counts only inside the list area; keys are handled below in any case.
        if (Game.isPointerInside(itemX, itemY, menuWidth, topMargin)) {
            // Positive when the finger has moved up since the press, which scrolls further down
            // the list.
            int drag = Game.pointerDownY - Game.pointerY;
            if (Game.pointerPressed) {
                // The first pressed frame records the start offset and picks the row under the
                // finger.
                if (!dragging) {
                    dragStartOffset = scrollOffset;
                    dragging = true;
                    // Row in content coordinates. For example, scrollTarget 48, itemY 95, pointerY
                    // 130 and itemHeight 24 give (48 + 35) / 24 = 3. Tapping the row already
                    // highlighted activates it before the cursor moves.
                    int selected = (scrollTarget + Game.pointerY - itemY) / itemHeight;
                    if (selected == currentIndex) {
                        activateItem();
                    }

                    currentIndex = selected;
                    if (currentIndex < 0) {
                        currentIndex = 0;
                    }

                    if (currentIndex >= itemCount) {
                        currentIndex = itemCount - 1;
                    }

                    scrollTarget = currentIndex * itemHeight - topMargin / 2;
                    if (scrollTarget < 0) {
                        scrollTarget = 0;
                    }
                }

                // While held, the target follows the finger from the recorded offset. It is kept
                // within 10 px of either end so onPause can bounce it back.
                scrollTarget = dragStartOffset + (Game.pointerDownY - Game.pointerY);
                if (scrollTarget < -10) {
                    scrollTarget = -10;
                }

                if (scrollTarget > maxScroll + 10) {
                    scrollTarget = maxScroll + 10;
                }
            }

            if (Game.pointerReleased) {
                // The release flag is consumed here so the same release is not handled twice.
                Game.pointerReleased = false;
                dragging = false;
                if (Math.abs(drag) < 5 && (scrollTarget + itemY) / itemHeight == currentIndex) {
                    activateItem();
                }
            }
        }

        // Moves the cursor down, wrapping to the first row, then centres it. For example, with 18
        // px rows and a height of 83, row 5 gives 90 - 41 = 49, which is then kept within
        // 0..maxScroll.
        if (Game.isKeyPressed(8)) {
            ++currentIndex;
            if (currentIndex >= itemCount) {
                currentIndex = 0;
            }

            scrollTarget = currentIndex * itemHeight - topMargin / 2;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }

            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }

        // Same as above, moving up and wrapping to the last row.
        if (Game.isKeyPressed(2)) {
            --currentIndex;
            if (currentIndex < 0) {
                currentIndex = itemCount - 1;
            }

            scrollTarget = currentIndex * itemHeight - topMargin / 2;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }

            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }

        super.update();
    }

    private void activateItem() {
        if (currentGroup == -1) {
            // At the top level, single-cell groups at indexes 0, 3, 4 and 7 act at once. Any other
            // top-level row, including a single-cell one with no case here, is opened as a group
            // below.
            if (items[currentIndex].length == 1) {
                switch (currentIndex) {
                    case 0:
                        (new ScreenLoader()).start();
                        return;
                    case 3:
                        openScreen(6);
                        return;
                    case 4:
                        Game.gameScreen.onShow();
                        Game.gameScreen.actionPanel.open();
                        return;
                    case 7:
                        Info book = null;
                        int totalNumPages = 0;

                        int i;
                        // Finds the highest frame among the loaded items. For example, frames 0, 2
                        // and 1 give 3 pages, and an empty list gives a zero-length array.
                        for (i = 0; i < GameAssets.items.size(); ++i) {
                            book = (Info)GameAssets.items.elementAt(i);
                            if (book.frame + 1 > totalNumPages) {
                                totalNumPages = book.frame + 1;
                            }
                        }

                        byte[] pages = new byte[totalNumPages];

                        for(i = 0; i < pages.length; ++i) {
                            pages[i] = 20;
                        }

                        GameState2.getInstance().setup(0, true, pages);
                        GameState2.getInstance().onShow();
                        return;
                }
            }

            currentGroup = currentIndex;
            // The count excludes the heading cell, but the scroll limit below counts it, which
            // leaves one extra row of room. For example, 10 cells with 18 px rows and a height of
            // 83 give 180 - 83 = 97.
            itemCount = items[currentIndex].length - 1;
            maxScroll = items[currentIndex].length * itemHeight - topMargin;
            if (maxScroll < 0) {
                maxScroll = 0;
            }

            // Opening a group always starts at its first entry and at the top.
            currentIndex = scrollTarget = scrollOffset = 0;
        } else {
            // Entries are dispatched by index and then by group; a pair with no branch does
            // nothing.
            switch (currentIndex) {
                case 0:
                    if (currentGroup == 2) {
                        Game.gameScreen.resetView();
                        Game.gameScreen.onShow();
                    } else if (currentGroup == 1) {
                        openScreen(0);
                    } else if (currentGroup == 5) {
                        Game.gameScreen.onShow();
                        MenuScreen4.getInstance().onShow();
                    } else if (currentGroup == 6) {
                        Game.gameScreen.onShow();
                        PacketSender.getInstance().requestList(5, 0);
                    }
                    break;
                case 1:
                    if (currentGroup == 2) {
                        Game.gameScreen.onShow();
                        short[][] table = new short[][]{{28, 105}, {55, 100}, {24, 138}, {61, 148}, {105, 76}, {80, 128}, {112, 132}, {136, 111}, {76, 60}, {129, 158}, {173, 155}, {153, 160}, {145, 60}, {127, 87}, {126, 62}, {35, 60}, {35, 60}};
                        // Parallel to table. The index of the first code equal to optionCode picks
                        // both the option text and the table row, and it stays 0 when no code
                        // matches.
                        short[] codes = new short[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 110, 111, 112, 202, 104};
                        int selected = 0;

                        for(int index = 0; index < codes.length; ++index) {
                            if (Game.gameScreen.optionCode == codes[index]) {
                                selected = index;
                                break;
                            }
                        }

                        MenuScreen6.getInstance().init(Game.centerX - 94, Game.centerY - 84 - BaseScreen3.pendingAction, 197, 168, GameAssets.menuOptions[selected], null);
                        MenuScreen6.getInstance().mode = 1;
                        ((MenuScreen6)MenuScreen6.getInstance()).rightItem = new MenuItem5(strings[43], new SimpleTask(this));
                        MenuScreen6.getInstance().overlay = new TileMapLayer(this, table, selected);
                        MenuScreen6.getInstance().onShow();
                    } else if (currentGroup == 1) {
                        openScreen(3);
                    } else if (currentGroup == 5) {
                        openScreen(5);
                    } else if (currentGroup == 6) {
                        Game.gameScreen.onShow();
                        Game.showLoading();
                        // With no clan, only the info request is sent; otherwise a page request
                        // and a one-byte packet are sent.
                        if (Game.gameScreen.player.clanId == -1) {
                            PacketSender.getInstance().requestInfo();
                        } else {
                            PacketSender.getInstance().requestPage(0);
                            byte[] packet = new byte[1];
                            packet[0] = 27;
                            GameCanvas.send(0, false, packet);
                            Game.showLoading();
                        }
                    }
                    break;
                case 2:
                    if (currentGroup == 2) {
                        Game.gameScreen.onShow();
                        // Cycles the mode 0, 1, 2, 0.
                        Game.gameScreen.graphicsMode += 1;
                        if (Game.gameScreen.graphicsMode > 2) {
                            Game.gameScreen.graphicsMode = 0;
                        }
                    } else if (currentGroup == 1) {
                        openScreen(2);
                    } else if (currentGroup == 5) {
                        Game.gameScreen.onShow();
                        // The list is copied element by element into a new Vector before being
                        // passed back to setItems. A null or empty list shows a message instead.
                        if (ListScreen.getInstance().items != null && ListScreen.getInstance().items.size() != 0) {
                            Vector list = new Vector();

                            for(int i = 0; i < ListScreen.getInstance().items.size(); ++i) {
                                list.addElement((Sprite)ListScreen.getInstance().items.elementAt(i));
                            }

                            ListScreen.getInstance().setItems(list, 0, strings[44]);
                            ListScreen.getInstance().onShow();
                        } else {
                            Game.showMessage(strings[45]);
                        }
                    } else if (currentGroup == 6) {
                        Game.showLoading();
                        PacketSender.getInstance().requestMembers(Game.gameScreen.player.clanId, (byte)0);
                    }
                    break;
                case 3:
                    if (currentGroup == 2) {
                        Game.gameScreen.onShow();
                        ListScreen.getInstance().onShow();
                    } else if (currentGroup == 1) {
                        openScreen(1);
                    } else if (currentGroup == 5) {
                        PacketSender.getInstance().requestList(4, 0);
                    } else if (currentGroup == 6) {
                        Game.showLoading();
                        PacketSender.getInstance().requestDetails(Game.gameScreen.player.clanId);
                    }
                    break;
                case 4:
                    if (currentGroup == 2) {
                        if (SelectionState.instance != null) {
                            // Flips the index between 0 and 1. onShow reads it to choose the label
                            // of this same entry (group 2, cell 5).
                            if (SelectionState.instance.index != 0) {
                                SelectionState.instance.index = 0;
                                Game.gameScreen.onShow();
                            } else {
                                SelectionState.instance.index = 1;
                                Game.gameScreen.onShow();
                            }
                        }
                    } else if (currentGroup == 1) {
                        openScreen(4);
                    } else if (currentGroup == 5) {
                        Game.gameScreen.onShow();
                        PacketSender.getInstance().requestList(3, 0);
                    } else if (currentGroup == 6) {
                        Game.gameScreen.onShow();
                        PacketSender.getInstance().sendStringOrInt(null, (byte)1, 0);
                    }
                    break;
                case 5:
                    if (currentGroup == 6) {
                        byte[] command = new byte[] {29, 30};
                        GameCanvas.send(0, true, command);
                    } else if (currentGroup == 1) {
                        openScreen(7);
                    } else if (currentGroup == 5) {
                        PacketSender.getInstance().requestList(7, 0);
                    } else if (currentGroup == 2) {
                        // The server gets 5 when the option turns on and 4 when it turns off, and
                        // the message shown matches the new state.
                        Game.gameScreen.optionEnabled = !Game.gameScreen.optionEnabled;
                        PacketSender.getInstance().sendOption(Game.gameScreen.optionEnabled ? 5 : 4);
                        Game.gameScreen.onShow();
                        Game.showMessage(Game.gameScreen.optionEnabled ? strings[47] : strings[46]);
                    }
                    break;
                case 6:
                    if (currentGroup == 6) {
                        Game.gameScreen.onShow();
                        MenuScreen4.getInstance().addItem("", strings[0]);
                        MenuScreen4.getInstance().selectItem(strings[0]);
                        MenuScreen4.getInstance().onShow();
                    } else if (currentGroup == 2) {
                        Game.infoScreen.onShow();
                    } else if (currentGroup == 5) {
                        // Created lazily on first use and kept in its static field.
                        if (TextPageScreen.instance == null) {
                            TextPageScreen.instance = new TextPageScreen();
                        }

                        TextPageScreen.instance.onShow();
                    } else if (currentGroup == 1) {
                        RenderState.getInstance().open(Game.gameScreen);
                    }
                    break;
                case 7:
                    if (currentGroup == 6) {
                        Game.inputDialog.start(strings[48], new NumberInputHandler(this), 1, 100, false);
                        Game.dialog = Game.inputDialog;
                    } else if (currentGroup == 5) {
                        try {
                            // An empty message skips the platform request; any exception from the
                            // request is printed and dropped.
                            if ("".equals(AppMidlet.message)) {
                                return;
                            }

                            AppMidlet.instance.platformRequest(AppMidlet.message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (currentGroup == 1) {
                        Panel.getInstance().open(Game.gameScreen);
                    } else if (currentGroup == 2) {
                        Game.infoScreen.onShow();
                        Game.infoScreen.autoOpen = true;
                        Game.infoScreen.content = GameCanvas.helpContent;
                        Game.infoScreen.refresh();
                    }
                    break;
                case 8:
                    // Group 1 asks for status. Every other group that reaches entry 8 goes through
                    // the clan checks: no clan shows a message, and otherwise a confirm is shown
                    // whose text depends on role and soundOn.
                    if (currentGroup == 1) {
                        PacketSender.getInstance().requestStatus();
                    } else if (Game.gameScreen.player.clanId == -1) {
                        Game.showMessage(strings[49]);
                    } else if (Game.gameScreen.player.role == 0) {
                      Game.showConfirm(Sprite.soundOn ? strings[50] : strings[51], new MenuActionTask2(this));
                    } else {
                        Game.showConfirm(strings[52], new ScreenTask(this));
                    }
            }

        }
    }

    /**
     * Reuses the stored data when GameState2 has some, otherwise a default byte list. The player
     * is set as owner before the screen is opened.
     */
    public static void openScreen(int screenId) {
        GameState2.getInstance().onShow();
        GameState2 state = GameState2.getInstance();
        boolean validFlag = GameState2.getInstance().hasData;
        byte[] data;
        if (validFlag)
        {
            data = GameState2.getInstance().data;
        }
        else
        {
            data = new byte[] {0, 1, 2, 3, 4, 5, 6, 31};
        }
        state.setup(screenId, validFlag, data);
        GameState2.owner = Game.gameScreen.player;
        GameState2.getInstance().open();
    }

    @Override
    public final void onShow() {
        // The heading of group 0 is refreshed each time the menu is shown.
        items[0][0] = FlagStore.getHeader();
        itemCount = items.length;
        currentIndex = 0;
        currentGroup = -1;
        maxScroll = itemCount * 18 - topMargin;
        scrollTarget = scrollOffset = 0;
        // Labels entry 4 of group 2 from the SelectionState index that activateItem toggles.
        if (SelectionState.instance != null) {
            if (SelectionState.instance.index == 1) {
                items[2][5] = strings[53];
            } else {
                items[2][5] = strings[54];
            }
        }

        super.onShow();
        // Runs last, so maxScroll and scrollOffset are recomputed from the current row height,
        // replacing the value set above.
        onHide();
    }

    /**
     * Lets other classes activate whatever the cursor is on, using the menu's current group and
     * index.
     */
    public static void triggerSelect(Parent screen)
    {
        screen.activateItem();
    }

    public static String[][] getItems(Parent screen)
    {
        // Returns the live table, so changes made through it show up in the menu.
        return screen.items;
    }

    private static int mapCode4(int code){switch(code){case 1:return 0x01;case 2:return 0x02;case 3:return 0x03;case 4:return 0x04;case 5:return 0x05;}return 0x00;}

    // Decodes the packed string table: each entry is a length char followed by its chars
    private static void decodeStrings(String encoded, int key, String[] target, int offset) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 0x6F57;
                    break;
                case 1:
                    mask = 0x91D5;
                    break;
                case 2:
                    mask = 0x815B;
                    break;
                case 3:
                    mask = 0x0B73;
                    break;
                case 4:
                    mask = 0x1A78;
                    break;
                case 5:
                    mask = 0x5166;
                    break;
                default:
                    mask = 0x7759;
                    break;
            }
            // Each char is XORed with the key and a mask that repeats every 7 positions, so
            // applying the same step twice restores the input.
            chars[index] ^= key ^ mask;
        }
        int position = 0;
        int slot = offset;
        while (position < chars.length) {
            char length = chars[position];
            position++;
            // Interning lets equal texts share one String instance.
            target[slot] = new String(chars, position, length).intern();
            position += length;
            slot++;
        }
    }

    /**
     * Shows the main menu opened on a group (as picking the group's entry opens it) with the cursor on its entry
     * index: the character panel goes back by it to the group of its pages.
     */
    public final void selectItem(int index, byte group) {
        // onShow runs first to reset the state; the group is then opened the same way activateItem
        // opens one.
        onShow();
        currentGroup = group;
        itemCount = items[group].length - 1;
        maxScroll = items[group].length * itemHeight - topMargin;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // The index is used as given, with no clamp to itemCount, and the view starts at the top
        // even when the index is far down.
        currentIndex = index;
        scrollTarget = scrollOffset = 0;
    }
}
