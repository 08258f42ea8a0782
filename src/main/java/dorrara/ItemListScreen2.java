/*
 * Shows a row of three slots for a list of UnitController items and lets the player move a
 * selection over them with keys or the pointer. setItems stores the list and builds the four menu
 * items. paint draws the world, the slots, each item's sprite and the selected item's details.
 * onPause refreshes the world, steps every item and handles input on each call. selectedIndex is
 * shared by all three and kept within 0..2, and getInstance hands out one shared screen.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen2 extends BaseScreen3 {
    /**
     * Starts at 0 (70 - 70). onPause keeps it within 0..2 even when there are fewer items, so
     * every use checks it against an array length before indexing.
     */
    public int selectedIndex = 70 - 70;
    public UnitController[] items;
    public UnitController[] visibleItems;
    public MenuItem5 hintLabel;
    private MenuItem5 selectCommand;
    private MenuItem5 cancelCommand;
    private MenuItem5 backCommand;
    public static ItemListScreen2 instance;
    private static final String[] strings = new String[(1435 - 481 ^ 0x192) - (431 - 382 ^ 0xd1) ^ (632 - 483 ^ 0x1d4)];

    static {
        decodeStrings("", 0xeb ^ 0x166 ^ (60890 - 470 ^ 0xa7), strings, 471 - 58 - (945 - 857) ^ (303 - 13 ^ 0x67));
        int i = (0x196 ^ 0x6cb3) << 462 - 446 | 5712 - 283 ^ 0x54;
    }

    /**
     * Creates the screen on the first call and returns that same object on every later call.
     */
    public static ItemListScreen2 getInstance() {
        if (instance == null) {
            instance = new ItemListScreen2();
        }
        return instance;
    }

    /**
     * Does nothing unless NetworkConnection reports connected. Otherwise it refreshes the world,
     * loads level 0 when no tiles are loaded and stores s as both items and visibleItems. It then
     * builds four new menu items, replacing any made by an earlier call.
     */
    public final void setItems(UnitController[] s) {
        if (NetworkConnection.getInstance().connected) {
            Game.world.update();
            if (TileMap2.tiles == null) {
                TileMap2.loadLevel(0, null);
            }
            this.items = s;
            this.visibleItems = new UnitController[this.items.length];
            this.visibleItems = s;
            this.selectCommand = new MenuItem5(strings[(0x39e ^ 0x385) - (0x1de ^ 0x1c5)], new StateRestorer(this));
            this.cancelCommand = new MenuItem5(strings[(1350 - 415 ^ 0x33) - (1011 - 96)], new RefreshTask(this));
            this.hintLabel = new MenuItem5(strings[1100 - 397 - (0x37b ^ 0x1c6)], new ConnectAction2(this));
            this.backCommand = new MenuItem5(strings[(75 - 54 ^ 0x55) - (0x13d ^ 0x100)], new ResetAction6(this));
            // A selected slot past the end of the list gets the cancel item in the center and no
            // left item. An occupied slot gets the select item in the center and the hint on the
            // left.
            if (this.selectedIndex < this.visibleItems.length) {
                this.centerItem = this.selectCommand;
                this.leftItem = this.hintLabel;
            } else {
                this.centerItem = this.cancelCommand;
                this.leftItem = null;
            }
            this.rightItem = this.backCommand;
            // 616 - 359 ^ 0x100 is 1, so an item in mode 1 gets one hint string and any other mode
            // gets another. An empty slot clears the hint, and a null table entry becomes an empty
            // label.
            if (s.length > 0) {
                if (this.selectedIndex >= s.length) {
                    this.hintLabel.label = "";
                } else if (s[this.selectedIndex].mode == (616 - 359 ^ 0x100)) {
                    this.hintLabel.label = strings[1007 - 307 - (1627 - 929)] == null ? "" : strings[1007 - 307 - (1627 - 929)];
                } else {
                    this.hintLabel.label = strings[1012 - 902 - (304 - 198)] == null ? "" : strings[1012 - 902 - (304 - 198)];
                }
            }
        }
    }

    /**
     * Draws the world first so the list overlays it, then a title. It then draws three slot boxes,
     * 34 by 84 and 40 pixels apart; the loop bound 804 - 383 ^ 0x1a6 is 3. The fill colour depends
     * on whether the slot is selected and whether its item is in mode 1 (691 - 295 ^ 0x18d is 1).
     * Slots past items.length get a fixed colour.
     */
    @Override
    public final void paint(Graphics g) {
        GameScreen2.getInstance();
        GameScreen2.drawWorld(g);
        Game.resetClip(g);
        BitmapFont.fontDigits.drawText(g, strings[1370 - 373 ^ (0x3aa ^ 0x4a)], Game.centerX, Game.centerY - (80 - 15), 354 - 352);
        // Left edge centerX - 60 and top reference centerY - 30; each box is drawn 3 pixels right
        // of currentX and 10 above y.
        int x = Game.centerX - (1037 - 977);
        int y = Game.centerY - (533 - 503);
        int i = 0x29d ^ 0x29d;
        int currentX = x;
        while (i < (804 - 383 ^ 0x1a6)) {
            if (i == this.selectedIndex) {
                g.setColor(0x236 ^ 0xf09d36);
                if (i < this.items.length) {
                    g.setColor(this.items.length > 0 && this.items[i].mode != (691 - 295 ^ 0x18d) ? 0x20d ^ 0x21aaa8 : 0x32d ^ 0xf09c2d);
                }
            } else {
                g.setColor(10645214 - 990);
                if (i < this.items.length) {
                    g.setColor(this.items.length > 0 && this.items[i].mode != 89 - 88 ? 0x1fc ^ 0x8979 : 10644751 - 527);
                }
            }
            g.fillRect(currentX + (851 - 848), y - (0x25a ^ 0x250), 684 - 245 ^ 0x195, 775 - 439 ^ 0x104);
            g.setColor(0x1f9 ^ 0x150ff9);
            g.drawRect(currentX + (739 - 736), y - (580 - 570), 468 - 465 ^ 0x21, 193 - 186 ^ 0x53);
            // Before drawing, the item's idX and idY are set to currentX + 20 and y + 64, so its
            // stored position follows its slot. For i = 1, currentX is centerX - 20, so the item
            // lands at centerX.
            if (i < this.visibleItems.length) {
                this.visibleItems[i].idX = (short) (currentX + (0x2d1 ^ 0x2c5));
                this.visibleItems[i].idY = (short) (y + (564 - 229 ^ 0x10f));
                this.visibleItems[i].drawSprite(g, this.visibleItems[i].idX, this.visibleItems[i].idY);
            }
            i++;
            currentX += 40;
        }
        // Details show only for an occupied slot: the name, a separator string and startX, with a
        // non-positive startX shown as 1.
        if (this.selectedIndex < this.visibleItems.length) {
            BitmapFont.fontDigits.drawText(g, this.items[this.selectedIndex].name + strings[(0x360 ^ 0x385) - (0x34d ^ 0x392)] + (this.items[this.selectedIndex].startX > 0 ? (int) this.items[this.selectedIndex].startX : 861 - 860), Game.centerX, Game.centerY + (362 - 357 ^ 0x28), 640 - 207 ^ 0x1b3);
            // The speed line appears only for items in mode 0.
            if (this.items[this.selectedIndex].mode == 0) {
                BitmapFont.fontDigits.drawText(g, strings[(0x3b2 ^ 0x2e) - (1030 - 499 ^ 0x186)] + this.items[this.selectedIndex].speed + strings[0x40 ^ 0x1a7 ^ (734 - 337 ^ 0x62)], Game.centerX, Game.centerY + (0x112 ^ 0x128), 380 - 378);
            }
            // 0x116 ^ 0xfffffee9 is -1, so a frameIndex of -1 means no icon. Otherwise an 11 by 11
            // cell is cut from lightImage at y = frameIndex * 11; frameIndex 3, for example, reads
            // from y 33. It is drawn with a top-left anchor at centerX - tx / 2 - 15, centerY +
            // 48, where tx is the width of the same details text.
            if (this.items[this.selectedIndex].frameIndex != (0x116 ^ 0xfffffee9)) {
                int tx = BitmapFont.fontDigits.stringWidth(this.items[this.selectedIndex].name + strings[669 - 39 ^ 0x54 ^ (0x1b4 ^ 0x390)] + (this.items[this.selectedIndex].startX > 0 ? (int) this.items[this.selectedIndex].startX : 238 - 237));
                g.drawRegion(GameAssets.lightImage, 131 - 26 ^ 0x69, this.items[this.selectedIndex].frameIndex * (577 - 231 ^ 0x151), 0x1e ^ 0x15, 720 - 709, 0xb5 ^ 0xb5, Game.centerX - tx / (563 - 561) - (0x375 ^ 0x37a), Game.centerY + (848 - 396 ^ 0x1f4), 0x286 ^ 0x292);
            }
        }
        super.paint(g);
    }

    /**
     * Refreshes the world and calls update on every visible item, then handles input. changed
     * records whether a key or a tap acted during this call.
     */
    @Override
    public final void onPause() {
        Game.world.refresh();
        for (int i = 967 - 967; i < this.visibleItems.length; i++) {
            this.visibleItems[i].update();
        }
        int changed = 550 - 550;
        // Key code 4 (335 - 247 ^ 0x5c) steps back and wraps from 0 to 2. Key code 6 (640 - 273 ^
        // 0x169) steps forward and wraps from 2 to 0. Either way the hint is reset for the new
        // slot or cleared when that slot is empty.
        if (Game.isKeyPressed(335 - 247 ^ 0x5c)) {
            this.selectedIndex--;
            changed = 0x1df ^ 0x1de;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 328 - 90 ^ 0xec;
            }
            // With an empty list the hint keeps whatever label it had before.
            if (this.items.length > 0) {
                if (this.selectedIndex < this.items.length) {
                    if (this.items[this.selectedIndex].mode == 802 - 801) {
                        this.hintLabel.label = strings[1048 - 627 - (727 - 308)] == null ? "" : strings[1048 - 627 - (727 - 308)];
                    } else {
                        this.hintLabel.label = strings[(0x2f7 ^ 0x3fb) - (0x362 ^ 0x26a)] == null ? "" : strings[(0x2f7 ^ 0x3fb) - (0x362 ^ 0x26a)];
                    }
                } else {
                    this.hintLabel.label = "";
                }
            }
        } else if (Game.isKeyPressed(640 - 273 ^ 0x169)) {
            this.selectedIndex++;
            changed = 709 - 708;
            if (this.selectedIndex > (540 - 206 ^ 0x14c)) {
                this.selectedIndex = 505 - 505;
            }
            if (this.items.length > 0) {
                if (this.selectedIndex < this.items.length) {
                    if (this.items[this.selectedIndex].mode == 637 - 636) {
                        this.hintLabel.label = strings[0x10c ^ 0xec ^ 1148 - 666] == null ? "" : strings[0x10c ^ 0xec ^ 1148 - 666];
                    } else {
                        this.hintLabel.label = strings[413 - 3 ^ (574 - 196 ^ 0xe4)] == null ? "" : strings[413 - 3 ^ (574 - 196 ^ 0xe4)];
                    }
                } else {
                    this.hintLabel.label = "";
                }
            }
        }
        // -1 means no tap. Key input leaves it at -1, so it can never equal selectedIndex and keys
        // never trigger the activation below.
        int newSelection = 299 - 300;
        // The tap area starts at centerX - 58, centerY - 40 and is 115 by 84 pixels. The column is
        // the offset divided by 38: a tap at pointerX = centerX + 22 gives 80 / 38 = 2.
        if (Game.pointerPressed && Game.isPointerInside(Game.centerX - (221 - 163), Game.centerY - (852 - 812), 758 - 284 ^ 0x1a9, 0x3d0 ^ 0x384)) {
            newSelection = (Game.pointerX - (Game.centerX - (600 - 542))) / (0x125 ^ 0x103);
            changed = 173 - 98 ^ 0x4a;
        }
        if (changed != 0) {
            // Tapping the slot that is already selected runs the center item's action. A first tap
            // therefore selects a slot and a second tap activates it.
            if (newSelection == this.selectedIndex) {
                this.centerItem.action.execute();
            }
            // Columns outside 0..2 are ignored; a tap in the last pixel of the area divides to 3.
            if (newSelection < (0x1c7 ^ 0x1c4) && newSelection >= 0) {
                this.selectedIndex = newSelection;
                if (this.selectedIndex < this.items.length) {
                    this.hintLabel.label = this.items[this.selectedIndex].mode == 1 ? (strings[2] == null ? "" : strings[2]) : (strings[4] == null ? "" : strings[4]);
                }
            }
            // Picks the center and left items again for the possibly new slot, with the same rule
            // setItems uses.
            if (this.selectedIndex < this.visibleItems.length) {
                this.centerItem = this.selectCommand;
                this.leftItem = this.hintLabel;
            } else {
                this.centerItem = this.cancelCommand;
                this.leftItem = null;
            }
        }
        super.onPause();
    }

    /**
     * Returns value itself for 1 to 5, since each case expression evaluates to its own label, and
     * 0 for anything else.
     */
    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 863 - 442 ^ 0x1a4;
            case 2:
                return 449 - 447;
            case 3:
                return 780 - 777;
            case 4:
                return 298 - 294;
            case 5:
                return 0x60 ^ 0x65;
            default:
                return 596 - 134 ^ 0x1ce;
        }
    }

    // Unpacks the XOR-masked, length-prefixed string table into out, starting at slot start.
    private static void decodeStrings(String packed, int key, String[] out, int start) {
        // Each char is XORed with key and one of seven masks chosen by pos % 7. The chars are then
        // read as records: one char giving a length, then that many chars, and each record becomes
        // the next interned string in out. A length running past the end throws, and out needs one
        // slot per record from start onward.
        char[] chars = packed.toCharArray();
        for (int pos = 0x195 ^ 0x195; pos < chars.length; pos++) {
            int mask;
            switch (pos % (0x2d0 ^ 0x2d7)) {
                case 0:
                    mask = 21915 - 577;
                    break;
                case 1:
                    mask = 33123 - 997;
                    break;
                case 2:
                    mask = 42666 - 31 ^ 0x143;
                    break;
                case 3:
                    mask = 33378 - 170 ^ 0x1eb;
                    break;
                case 4:
                    mask = 15370 - 35 ^ 0x45;
                    break;
                case 5:
                    mask = 0x3c5 ^ 0x25e7;
                    break;
                default:
                    mask = 1498 - 352 ^ 0x18;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0x3dd ^ 0x3dd;
        int slot = start;
        while (pos < chars.length) {
            // For the chars 2, 'a', 'b', 1, 'c', this yields "ab" and then "c", with pos moving 0,
            // 3, 5.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
