/*
 * Builds the menus of a game client and runs the action behind each menu entry. Each instance
 * carries one state code, and execute either fills Game.menu with a list of MenuItem5 entries or
 * performs one side effect for that state. Most entries pair a label from the shared labels table
 * with another MenuScreen holding a different state, so choosing an entry runs execute again and
 * moves between submenus. The static initializer fills the labels table once through
 * decodeStrings, and execute, buildItems and describeFlags then only read it. appendAll merges
 * item lists returned by other classes, and stopAllTasks halts several background workers at once.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * MenuScreen - Screen controller for menu system navigation.
 * Provides multiple menu screens for different game features.
 */
public final class MenuScreen implements Task {
    /**
     * Selects which branch execute takes; only the constructors assign it, so it is fixed for the
     * life of the instance.
     */
    private int state;
    /**
     * One form shared by every instance, created once in the static initializer; state 8 displays
     * its firstField.
     */
    private static ProfileForm mainScreen;

    /**
     * Table of every menu label and search keyword read in this class; its length is fixed here
     * and decodeStrings fills it starting at a given slot.
     */
    private static final String[] labels = new String[(1382 - 368 ^ 0x80) - (528 - 340 ^ 0x164)
            ^ (0xd5 ^ 0x16f)];

    static {
        String secret = "";
        // Must run before any method reads labels. The length key and the start slot have to match
        // how the packed text was built, otherwise the entries come out garbled or the slot index
        // runs past the array.
        decodeStrings(secret, (10660 - 118 ^ 8) - (483 - 400 ^ 0x22), labels,
                (0x2fb ^ 0x3f6) - (0x32c ^ 0x3fe) ^ (291 - 78 ^ 0xee));

        final char[] data = secret.toCharArray();
        int mask = (14003 - 99 ^ 0xfc) << (514 - 450 ^ 0x50) | 3227 - 999;
        // Created eagerly so that state 8 can show the form without building it first.
        mainScreen = new ProfileForm();
    }

    /**
     * The default state equals the code that execute tests first, so new MenuScreen() builds the
     * top-level menu.
     */
    public MenuScreen() {
        this.state = -200 - 14 ^ 0xd5;
    }

    public MenuScreen(final int screenState) {
        this.state = screenState;
    }

    /**
     * Copies entries in order and casts each to MenuItem5, so a source holding any other type
     * throws ClassCastException partway through. A null or empty source adds nothing, and in that
     * case target may even be null.
     */
    public static void appendAll(final Vector target, final Vector source) {
        if (source != null && !source.isEmpty()) {
            for (int i = 262 - 262; i < source.size(); ++i) {
                final MenuItem5 menuItem5 = (MenuItem5) source.elementAt(i);
                target.addElement(menuItem5);
            }
        }
    }

    /**
     * Stops six workers in a fixed sequence and then clears the list selection and the status
     * overlay, so nothing left over from a stopped task stays on screen.
     */
    public static void stopAllTasks() {
        BotThread.stopAll();
        BotThread2.stopActive();
        LoaderThread.stopCurrent();
        UnitController.stopWorker();
        ItemListPainter.clearSelection();
        StatusOverlay.resetStatus();
    }

    @Override
    public void execute() {
        // Every case leaves through this label, so one call performs exactly one action; cases 3
        // and 4 instead return early once they have restored the selection.
        Label_0181: {
            // Top-level menu: each entry added here opens a submenu or starts a task, and the
            // order of addElement calls is the order shown on screen.
            if (this.state == (0x303 ^ 0xfffffcfc)) {
                final Vector vector = new Vector();
                // The first level check decides whether any level-dependent entry appears at all.
                // On other levels, a single entry for state 6 appears only when the level is
                // outside a further set and PageMenu is disabled; otherwise the populator and page
                // entries appear instead.
                if (TileMap2.currentLevel != (349 - 348 ^ 0xc8)) {
                    if (TileMap2.currentLevel != (690 - 386 ^ 0x176) && TileMap2.currentLevel != 0 && TileMap2.currentLevel != 1139 - 838
                            && TileMap2.currentLevel != (1980 - 357 ^ 0xf2) && !PageMenu.isEnabled()) {
                        vector.addElement(new MenuItem5(
                                MenuScreen.labels[(0x132 ^ 0xe7) - (29 - 21 ^ 0x4a) ^ (0x3e2 ^ 0x273)], new MenuScreen(278 - 272)));
                    } else {
                        vector.addElement(new MenuItem5(
                                MenuScreen.labels[599 - 435 ^ 0xd5 ^ (526 - 99 ^ 0x1da)], new MenuPopulator(Game.world)));
                        vector.addElement(new MenuItem5(
                                MenuScreen.labels[495 - 44 - (0xe4 ^ 0x151) ^ (0x368 ^ 0x367)], new PageMenu()));
                    }
                }
                final UnitController unit = Game.world.player;
                // The scene entry needs both conditions at once: the player's status must match
                // and the level must match.
                if (Game.world.player.status == 673 - 671 && TileMap2.currentLevel == (603 - 210 ^ 0x140)) {
                    vector.addElement(new MenuItem5(MenuScreen.labels[472 - 270 ^ 0xbe ^ (330 - 189 ^ 0xfa)],
                            new SceneTask(0x24a ^ 0x24b)));
                }
                appendAll(vector, TaskRunner.buildMenu());
                // The exit entry's label puts the keyword summary from describeFlags between two
                // fixed labels. This works because the player, a UnitController, is passed where a
                // Sprite is expected.
                vector.addElement(new MenuItem5(
                        MenuScreen.labels[(0x298 ^ 0x54) - (0x170 ^ 0x3b8)] + describeFlags(unit) + MenuScreen.labels[(543 - 475 ^ 0x5e) - (207 - 47 ^ 0xb5)],
                        new ExitTask()));
                appendAll(vector, StoreRecordTask.buildDefaultMenu());
                vector.addElement(
                        new MenuItem5(MenuScreen.labels[1688 - 790 ^ 1634 - 734], new MenuScreen(252 - 250)));
                vector.addElement(new MenuItem5(MenuScreen.labels[1282 - 695 - (837 - 257)], new MenuScreen(558 - 558)));
                vector.addElement(
                        new MenuItem5(MenuScreen.labels[1082 - 495 - (830 - 15 ^ 0x16c)], new MenuScreen(0xec ^ 0xed)));
                // Replaces the whole item list in one call, so the menu never shows a partly built
                // list.
                Game.menu.setItems(vector, 0x3e7 ^ 0x3e4);
                return;
            }
            switch (this.state) {
                case 0: {
                    final Vector items = new Vector();
                    // Submenu for state 0, which ends with the entry that toggles
                    // Game.optionEnabled through state 4 and shows that option's current label.
                    items.addElement(
                            new MenuItem5(MenuScreen.labels[316 - 139 - (506 - 241 ^ 0x1a1)], new MenuScreen(584 - 579)));
                    items.addElement(
                            new MenuItem5(MenuScreen.labels[1007 - 786 ^ 961 - 746], new SettingsScreen()));
                    // Uses ItemListPainter's own appendAll here, not the one in this class.
                    ItemListPainter.appendAll(items, WorkerThread.getEntries());
                    final Vector extra = IdleModule.buildMenu();
                    appendAll(items, extra);
                    items.addElement(new MenuItem5(MenuScreen.labels[401 - 11 - (0x1c6 ^ 0x11b) ^ (644 - 404 ^ 0x52)],
                            new MenuScreen(342 - 87 ^ 0xf7)));
                    items.addElement(
                            new MenuItem5(MenuScreen.labels[798 - 175 ^ 0x27 ^ (0x3e4 ^ 0x1a0)], new FlagStore()));
                    items.addElement(
                            new MenuItem5(Game.getOptionLabel(), new MenuScreen(562 - 185 ^ 0x17d)));
                    Game.menu.setItems(items, 0xd4 ^ 0xd7);
                    break Label_0181;
                }
                case 1: {
                    final Vector items = new Vector();
                    // Submenu for state 1. Its BotThread2 entry takes its label from
                    // getStatusText, which is read each time this menu is rebuilt.
                    items.addElement(
                            new MenuItem5(MenuScreen.labels[956 - 62 - (0x159 ^ 0x225)], new MenuScreen(0x23a ^ 0x23c)));
                    items.addElement(new MenuItem5(BotThread2.getStatusText(), new BotThread2()));
                    items.addElement(new MenuItem5(MenuScreen.labels[0x30a ^ 0x27c ^ (299 - 212 ^ 0x12c)],
                            new ShutdownAction2(Game.canvas)));
                    Game.menu.setItems(items, 934 - 931);
                    break Label_0181;
                }
                case 2: {
                    final Vector items = new Vector();
                    // Collects entries from six providers in a fixed order, then adds the settings
                    // action and the auto-run toggle, which leads to state 3.
                    appendAll(items, MenuThread.buildMenu());
                    appendAll(items, MenuThread2.buildMenu());
                    appendAll(items, PlaybackThread.buildEntries());
                    appendAll(items, ServerListThread.nx());
                    appendAll(items, PathWalker2.buildTaskList());
                    appendAll(items, PathWalker.createThreadList());
                    items.addElement(new MenuItem5(SettingsAction.getLabel(), new SettingsAction())); // the auto-run's mode back to 2 (the leave notice sets 1)
                    items.addElement(
                            new MenuItem5(Game.getAutoRunLabel(), new MenuScreen(737 - 356 ^ 0x17e)));
                    Game.menu.setItems(items, 0x32e ^ 0x32d);
                    break Label_0181;
                }
                case 3: {
                    // Toggle auto-run and rebuild the main menu, keeping the selection
                    int selected = 707 - 322 ^ 0x181;
                    if (Game.menu != null && Game.menu.selectedIndex >= 0) {
                        selected = Game.menu.selectedIndex;
                    }
                    // Equivalent to a plain negation; the trailing "|| false" has no effect.
                    Game.autoRunning = (!Game.autoRunning || false);
                    if (!Game.autoRunning) {
                        // Switching auto-run off also stops the unit worker, so no task keeps
                        // running after the flag is cleared.
                        UnitController.stopWorker();
                    }
                    // Rebuilds the state-0 submenu, whose labels reflect the new flag, and then
                    // writes the saved index back so the cursor stays on the same row.
                    new MenuScreen(0x37d ^ 0x37d).execute();
                    if (Game.menu != null) {
                        Game.menu.selectedIndex = selected;
                        return;
                    }
                    break Label_0181;
                }
                case 4: {
                    int selected = 382 - 382;
                    if (Game.menu != null && Game.menu.selectedIndex >= 0) {
                        selected = Game.menu.selectedIndex;
                    }
                    // Same flow as state 3 for optionEnabled, but without stopping any worker.
                    Game.optionEnabled = (!Game.optionEnabled || false);
                    new MenuScreen(0x30 ^ 0x30).execute();
                    if (Game.menu != null) {
                        Game.menu.selectedIndex = selected;
                        return;
                    }
                    break Label_0181;
                }
                case 5: {
                    // Any exception from showing the record editor is swallowed, so the menu stays
                    // usable if the editor fails to open.
                    try {
                        RecordEditorScreen.show(Game.canvas);
                    } catch (Exception ex10) {
                    }
                    break Label_0181;
                }
                case 6: {
                    // Stamps the action time and clears the pending flag before sending, then
                    // sends one timed code, flushes the send without a flush, re-targets the
                    // sparkle effect at the focused object, and clears the canvas update and lock
                    // flags.
                    Game.world.player.lastActionTime = System.currentTimeMillis();
                    Game.world.player.actionPending = (353 - 354 != 0);
                    Game.world.player.state = (byte) (717 - 319 ^ 0x18a);
                    PacketSender.getInstance().sendCodeTimed(500 - 481);
                    PacketSender.getInstance().sendNoFlush();
                    SparkleEffect2.getInstance().setSource(GameCanvas.focusTarget, 0x142 ^ 0x142, 724 - 301 ^ 0x1a7);
                    GameCanvas.needsUpdate = ((0x294 ^ 0x294) != 0);
                    GameCanvas.isLocked = ((0x13b ^ 0x13b) != 0);
                    break Label_0181;
                }
                case 7: {
                    // Delegates to the MenuScreen5 singleton; this is the state that the last
                    // entry of buildItems leads to.
                    MenuScreen5.getInstance().onShow();
                    break Label_0181;
                }
                case 8: {
                    final ProfileForm mainScreen = MenuScreen.mainScreen;
                    // Makes the shared form's first field the current displayable for the midlet's
                    // display.
                    Display.getDisplay(AppMidlet.instance).setCurrent(mainScreen.firstField);
                    break Label_0181;
                }
            }
        }
    }

    /**
     * Builds a list of reconnect entries from Sprite.infoList, then adds two MenuListCommand
     * entries, three provider lists and, on most levels, a link to state 7. The result is returned
     * without being installed into Game.menu.
     */
    public static Vector buildItems() {
        final Vector vector = new Vector();
        int added = 325 - 325;
        String text = null;
        if (Sprite.infoList != null) {
            // Scanning stops once the cap of added entries is reached, even if more matching
            // elements remain, and elements that are not ItemInfo2 are skipped.
            for (int i = 76 - 38 ^ 0x26; i < Sprite.infoList.size() && added < (0x3af ^ 0x3ac); ++i) {
                final Object element = Sprite.infoList.elementAt(i);
                if (element instanceof ItemInfo2) {
                    final ItemInfo2 info = (ItemInfo2) element;
                    text = info.text;
                    if (info.level == 764 - 763) {
                        // An entry qualifies only at level 1 with non-null text that contains
                        // either of two keywords; the null check comes first, so indexOf never
                        // runs on null.
                        if ((text != null) && (text.indexOf(MenuScreen.labels[(0x202 ^ 0x164) - (822 - 273 ^ 0x17d)]) != (483 - 486 ^ 2)
                                || text.indexOf(MenuScreen.labels[445 - 172 - (231 - 61 ^ 0x85) ^ (0xb6 ^ 0x5b)]) != (0x2ef ^ 0xfffffd10))) {
                            final String trimmed = text.trim();
                            // The label is the trimmed text cut before a separator keyword when
                            // one is present, followed by a fixed joiner and the description
                            // parsed from info.name. For example, text "  Alpha<sep>rest " yields
                            // "Alpha" plus the joiner plus that description.
                            final int index = trimmed.indexOf(MenuScreen.labels[875 - 462 ^ (398 - 48 ^ 0xd3)]);
                            final String label = ((index >= 0) ? trimmed.substring(301 - 41 ^ 0x104, index) : trimmed).trim() + MenuScreen.labels[720 - 161 ^ 0xb7 ^ 826 - 177]
                                    + MenuListCommand.parseDescription(info.name);
                            vector.addElement(new MenuItem5(label, new ReconnectAction(info)));
                            ++added;
                        }
                    }
                }
            }
        }
        vector.addElement(new MenuItem5(MenuScreen.labels[1344 - 611 - (917 - 202)],
                new MenuListCommand(0x2ee ^ 0x2ef)));
        vector.addElement(new MenuItem5(MenuScreen.labels[1012 - 321 - (1230 - 351 ^ 0x1cf)],
                new MenuListCommand(0x18b ^ 0x189)));
        appendAll(vector, LoaderThread.op());
        appendAll(vector, GameStateAction.buildMenu());
        appendAll(vector, IdleModule.buildMenu());
        // On one specific level the link to state 7 is left out.
        if (TileMap2.currentLevel != 691 - 490) {
            vector.addElement(new MenuItem5(
                    MenuScreen.labels[(0x23c ^ 0x2a8) - (452 - 73 ^ 0x138) ^ 183 - 114],
                    new MenuScreen(547 - 540)));
        }
        return vector;
    }

    /**
     * Lists up to two keywords found in the sprite's item options, with a suffix when more matched.
     */
    private static String describeFlags(final Sprite sprite) {
        // Each flag turns nonzero once its keyword appears in any option line, and it is never
        // cleared again during the scan.
        int firstMatch = 0x2AC ^ 0x2AC;
        int secondMatch = 474 - 474;
        int thirdMatch = 537 - 159 ^ 0x17a;
        int fourthMatch = 430 - 423 ^ 7;
        int fifthMatch = 125 - 97 ^ 0x1c;
        try {
            String lineText = null;
            // A missing sprite or item list returns a fixed label straight away, before any
            // scanning.
            if (sprite == null || sprite.gameItems == null) {
                return MenuScreen.labels[(0x119 ^ 0x323) - (239 - 199 ^ 0x174) ^ 380 - 177];
            }
            for (int i = 0xf ^ 0xf; i < sprite.gameItems.size(); ++i) {
                GameItem gameItem = null;
                gameItem = (GameItem) sprite.gameItems.elementAt(i);
                if (gameItem != null && gameItem.options != null) {
                    // The inner index starts at one, so the first option of each item is never
                    // examined.
                    for (int j = 0x312 ^ 0x313; j < gameItem.options.size(); ++j) {
                        final TileInfo option = (TileInfo) gameItem.options.elementAt(j);
                        if (option != null) {
                            // Builds one display line per option from its tier label, its value
                            // text and a marker added when it is special, prefixed by the option's
                            // solidity; matching is done on the lower-cased line.
                            lineText = GameItem.prefixLines(String.valueOf(option.getLabel(gameItem.tier)) + option.getValueText() + (option.isSpecial() ? MenuScreen.labels[(0x2f2 ^ 0x236) - (1169 - 995)] : ""), String.valueOf(option.isSolidOrDefault((486 - 133 ^ 0x161) != 0)));
                            if (lineText != null) {
                                final String lowerCase = lineText.toLowerCase();
                                if (lowerCase.contains(MenuScreen.labels[(774 - 21 ^ 0x135) - (0x33c ^ 0x91)])) {
                                    firstMatch = 0x1ef ^ 0x1ee;
                                }
                                if (lowerCase.contains(MenuScreen.labels[(347 - 109 ^ 0x196) - (677 - 346 ^ 0x1d5) ^ (487 - 431 ^ 0xfa)])) {
                                    secondMatch = 0x205 ^ 0x204;
                                }
                                if (lowerCase.contains(MenuScreen.labels[(0x2dc ^ 0x14b) - (0x2b3 ^ 0x1cd)])) {
                                    thirdMatch = 784 - 300 ^ 0x1e5;
                                }
                                if (lowerCase.contains(MenuScreen.labels[(0x317 ^ 0x23e) - (554 - 283)])) {
                                    fourthMatch = 0x1ad ^ 0x1ac;
                                }
                                if (lowerCase.contains(MenuScreen.labels[0x179 ^ 0x3d1 ^ (1266 - 357 ^ 0x13e)])) {
                                    fifthMatch = 381 - 33 ^ 0x15d;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // If an exception is thrown during the scan, it is dropped, and flags set before that
        // point still count.
        final StringBuilder sb = new StringBuilder();
        int count = 506 - 310 ^ 0xc4;
        int truncated = 0x17F ^ 0x17F;
        // Flags are checked in a fixed order, so the earliest ones win the limited slots. For
        // example, if flags one, three and five all match, one and three are shown, five only sets
        // truncated, and the suffix is appended at the end.
        if (firstMatch != 0) {
            if (count < (0x2fa ^ 0x2f8)) {
                sb.append(MenuScreen.labels[0x15f ^ 0x2c4 ^ (1071 - 430 ^ 0x106)]);
                count++;
            } else {
                truncated = 0x1b5 ^ 0x1b4;
            }
        }
        if (secondMatch != 0) {
            if (count < (256 - 242 ^ 0xc)) {
                // A separator is placed only between names, never before the first one.
                if (sb.length() > 0) {
                    sb.append(MenuScreen.labels[1186 - 921 ^ 491 - 215]);
                }
                sb.append(MenuScreen.labels[266 - 101 ^ 0xcc ^ 834 - 715]);
                count++;
            } else {
                truncated = 501 - 500;
            }
        }
        if (thirdMatch != 0) {
            if (count < 713 - 711) {
                if (sb.length() > 0) {
                    sb.append(MenuScreen.labels[692 - 604 - (271 - 203) ^ 728 - 719]);
                }
                sb.append(MenuScreen.labels[1202 - 397 - (649 - 124 ^ 0x10b)]);
                count++;
            } else {
                truncated = 6 ^ 7;
            }
        }
        if (fourthMatch != 0) {
            if (count < (514 - 352 ^ 0xa0)) {
                if (sb.length() > 0) {
                    sb.append(MenuScreen.labels[721 - 9 - (0x113 ^ 0x58) ^ 1290 - 938]);
                }
                sb.append(MenuScreen.labels[1732 - 884 - (0x3d8 ^ 0xe8)]);
                count++;
            } else {
                truncated = 0x2c3 ^ 0x2c2;
            }
        }
        if (fifthMatch != 0) {
            if (count < (0x1ba ^ 0x1b8)) {
                if (sb.length() > 0) {
                    sb.append(MenuScreen.labels[(0x78 ^ 0x27a) - (0x88 ^ 0xd1) ^ (446 - 223 ^ 0x16b)]);
                }
                sb.append(MenuScreen.labels[1242 - 476 ^ (1293 - 470 ^ 0x1e8)]);
                count++;
            } else {
                truncated = 0x287 ^ 0x286;
            }
        }
        // Returns a fixed label when no keyword matched, rather than an empty string.
        if (sb.length() == 0) {
            return MenuScreen.labels[483 - 100 ^ (0x30 ^ 0x16d)];
        }
        if (truncated != 0) {
            sb.append(MenuScreen.labels[(0x4e ^ 0xf) - (0x240 ^ 0x27c) ^ (292 - 92 ^ 0xee)]);
        }
        return sb.toString();
    }

    private static int codeToValue(final int code) {
        switch (code) {
            case 1:
                return 238 - 237;
            case 2:
                return 221 - 184 ^ 0x27;
            case 3:
                return 788 - 451 ^ 0x152;
            case 4:
                return 0x143 ^ 0x147;
            case 5:
                return 0x37f ^ 0x37a;
            default:
                return 234 - 165 ^ 0x45;
        }
    }

    /**
     * XOR-decodes the packed string table into out, starting at slot num_strings;
     * each entry is stored as a length char followed by its characters.
     */
    private static void decodeStrings(final String key, final int encrypted_data_len, final String[] out,
            final int num_strings) {
        // The key is modified in a copy, so the caller's string is left untouched.
        final char[] chs = key.toCharArray();
        for (int pos = 522 - 522; pos < chs.length; ++pos) {
            int mask = 0;
            // Cases 0 to 5 plus the default give a mask that repeats with the position, and each
            // mask is XORed with encrypted_data_len before being applied.
            switch (pos % (320 - 288 ^ 0x27)) {
                case 0: {
                    mask = 0x274 ^ 0x6d8b;
                    break;
                }
                case 1: {
                    mask = 48532 - 339 ^ 0x187;
                    break;
                }
                case 2: {
                    mask = 15916 - 137 ^ 0xb9;
                    break;
                }
                case 3: {
                    mask = 5022 - 378 ^ 0x181;
                    break;
                }
                case 4: {
                    mask = 1033 - 374 ^ 0xd3;
                    break;
                }
                case 5: {
                    mask = 24985 - 87 ^ 0x6b;
                    break;
                }
                default: {
                    mask = 0x2e2 ^ 0xc078;
                    break;
                }
            }
            chs[pos] ^= (char) (mask ^ encrypted_data_len);
        }
        int i = 0x53 ^ 0x53;
        int slot = num_strings;
        // Reads length-prefixed runs until the chars are used up. For example, the decoded chars
        // [2,'a','b',1,'c'] store "ab" at out[num_strings] and "c" at the next slot. A length
        // larger than the chars that remain makes the String constructor throw, and too many runs
        // overflow out.
        while (i < chs.length) {
            final int length = (int) chs[i];
            ++i;
            // Interning makes equal labels share one instance.
            out[slot] = new String(chs, i, (char) length).intern();
            i += length;
            ++slot;
        }
    }
}
