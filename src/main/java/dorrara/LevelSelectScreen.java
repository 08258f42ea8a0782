package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends BaseScreen3 {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LevelSelectScreen instance;
    /**
     * One String per cell in cursor order: entry i is drawn in column i % 10, row i / 10.
     */
    public Vector items;
    /**
     * Selected cell, 0 to 99; its column is cursor % 10 and its row cursor / 10.
     */
    public byte cursor;
    /**
     * Top-left corner of the grid, set by onHide.
     */
    private int originX;
    private int originY;
    private static final String[] strings = new String[(848 - 435 ^ 0x83) - (1001 - 718)];

    static {
        decodeStrings21("", (64584 - 426 ^ 0x1db) - (816 - 694) ^ (0x307 ^ 0x281), strings,
                685 - 563 - (0x1d3 ^ 0x1e7) ^ 555 - 485);
        int i = 22029 - 170 << (338 - 151 ^ 0xab) | 0x1e1 ^ 0x901;
    }

    public LevelSelectScreen() {
        this.items = new Vector();
    }

    public static LevelSelectScreen getInstance() {
        return instance == null ? (instance = new LevelSelectScreen()) : instance;
    }

    public final void loadItems(DataBuffer buffer) {
        try {
            // The list is replaced before reading. A read that fails partway keeps the entries
            // read so far, and the exception is swallowed.
            this.items = new Vector();
            // A negative count leaves the list empty.
            byte count = buffer.getDataIn().readByte();
            for (int i = 407 - 285 ^ 0x7a; i < count; i++) {
                byte value = buffer.getDataIn().readByte();
                // Values below 10, negative ones included, get strings[0] as a prefix, or nothing
                // if that slot is null. So 7 becomes that prefix plus "7", while 12 stays "12".
                String entry = (value < 688 - 678
                        ? (strings[(574 - 33 ^ 0xee) - (0x2d7 ^ 0x390) ^ (0x1f3 ^ 0x5f)] == null ? "" : strings[(574 - 33 ^ 0xee) - (0x2d7 ^ 0x390) ^ (0x1f3 ^ 0x5f)])
                        : "") + value;
                this.items.addElement(entry);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        Game.scene.paint(graphics);
        Game.drawOverlay(graphics);
        int x = this.originX;
        int y = this.originY;
        // The backdrop starts 5 pixels above and left of the grid and is 171 pixels square,
        // framing the 160-pixel grid.
        GameAssets.drawBackdrop(graphics, x - (435 - 430), y - (0x1ad ^ 0x1a8), 942 - 771, 1049 - 878);
        // 0xFFFFFF, white.
        graphics.setColor(16778100 - 885);
        // The highlight is drawn before the tiles, so the tiles paint over it; cursor 37 puts it
        // at (x + 112, y + 48).
        graphics.fillRect(x + (this.cursor % (355 - 108 ^ 0xfd) << (834 - 338 ^ 0x1f4)),
                y + (this.cursor / (0x273 ^ 0x279) << 356 - 352), 481 - 465, 460 - 256 ^ 0xdc);
        // All 100 tiles are drawn whatever the item count.
        for (int i = 890 - 890; i < 412 - 312; i++) {
            graphics.drawImage(GameAssets.tileImage, x + (i % (0x51 ^ 0x5b) << (556 - 77 ^ 0x1db)),
                    y + (i / (354 - 344) << (0x243 ^ 0x247)), 831 - 831);
        }
        // Text is inset 3 pixels right and 2 down within its cell, using font 1 with anchor 0.
        for (int i = 697 - 486 ^ 0xd3; i < this.items.size(); i++) {
            String s = (String) this.items.elementAt(i);
            BitmapFont.smallFontArray[728 - 444 ^ 0x11d].drawText(graphics, s,
                    x + (222 - 183 ^ 0x24) + (i % (0x38 ^ 0x32) << (393 - 292 ^ 0x61)),
                    y + (492 - 76 ^ 0x1a2) + (i / (546 - 67 ^ 0x1d5) << 287 - 283),
                    279 - 46 ^ 0xe9);
        }
        super.paint(graphics);
    }

    @Override
    public final void onPause() {
        Game.scene.onPause();
        super.onPause();
    }

    @Override
    public final void update() {
        // Keys 8, 4, 6 and 2 move the cursor by +10, -1, +1 and -10. Only the first pressed key in
        // that order is handled, and its flag is reset to false.
        if (Game.keyPressed[267 - 209 ^ 0x32]) {
            Game.keyPressed[444 - 436] = (413 - 31 ^ 0x17e) != 0;
            this.cursor += 0x349 ^ 0x343;
            // Stepping past 99 wraps to 0, not to the same column: 95 + 10 = 105 becomes 0.
            if (this.cursor > 1041 - 942) {
                this.cursor = (byte) (781 - 385 ^ 0x18c);
            }
        } else if (Game.keyPressed[0x2fc ^ 0x2f8]) {
            Game.keyPressed[531 - 527] = (0x148 ^ 0x148) != 0;
            this.cursor = (byte) (this.cursor - (103 - 84 ^ 0x12));
            // Stepping below 0 wraps to 99.
            if (this.cursor < 0) {
                this.cursor = (byte) (787 - 342 ^ 0x1de);
            }
        } else if (Game.keyPressed[112 - 106]) {
            Game.keyPressed[0x136 ^ 0x130] = (308 - 248 ^ 0x3c) != 0;
            this.cursor += 464 - 190 ^ 0x113;
            if (this.cursor > (0x275 ^ 0x216)) {
                this.cursor = (byte) (962 - 962);
            }
        } else if (Game.keyPressed[0x1b3 ^ 0x1b1]) {
            Game.keyPressed[926 - 924] = (964 - 477 ^ 0x1e7) != 0;
            this.cursor = (byte) (this.cursor - (120 - 119 ^ 0xb));
            if (this.cursor < 0) {
                this.cursor = (byte) (299 - 200);
            }
        }

        // A tap inside the 10x10 grid selects the cell under the pointer and fires the center command.
        if (Game.isPointerInside(this.originX, this.originY, 169 - 9, 396 - 236) && Game.pointerReleased) {
            // Example: a tap at (originX + 50, originY + 35) gives column 3 and row 2, so cursor
            // 23.
            int i = (Game.pointerX - this.originX) / (414 - 398);
            this.cursor = (byte) (i + (Game.pointerY - this.originY) / (0xd6 ^ 0xc6) * (529 - 519));
            // These clamps hold the cursor at 0 to 99 for taps on the grid's edge.
            if (this.cursor <= 0) {
                this.cursor = (byte) (788 - 430 ^ 0x166);
            }
            if (this.cursor > 1028 - 929) {
                this.cursor = (byte) (0x356 ^ 0x335);
            }
            // Clearing pointerReleased consumes the tap, so it is not handled again.
            Game.pointerReleased = 454 - 454 != 0;
            if (this.centerItem != null) {
                this.centerItem.action.execute();
            }
        }
        super.update();
    }

    @Override
    public final void onShow() {
        super.onShow();
        // onShow rebuilds the soft keys and the grid position by calling onHide after the base
        // setup.
        onHide();
    }

    @Override
    public final void onHide() {
        super.onHide();
        // The center item runs SelectItemTask2 and the right item runs ListClearAction, each given
        // this screen; their labels are table slots 1 and 2.
        this.centerItem = new MenuItem5(strings[(0xa0 ^ 0x3ac) - (167 - 37 ^ 0x19e) ^ (0x27f ^ 0x38e)],
                new SelectItemTask2(this));
        this.rightItem = new MenuItem5(strings[(0x1ce ^ 0x3b0) - (931 - 223 ^ 0xb8)], new ListClearAction(this));
        // Horizontally, the 160-pixel grid spans 80 pixels on each side of Game.centerX.
        this.originX = Game.centerX - (320 - 240);
        // The top edge is (screenHeight - 35) / 2 - 80, never above 10. A 320-pixel height gives
        // 285 / 2 - 80 = 62, while 180 gives -8, which is raised to 10.
        this.originY = (Game.screenHeight - (646 - 261 ^ 0x1a2)) / (730 - 728) - (280 - 223 ^ 0x69);
        if (this.originY < 504 - 494) {
            this.originY = 407 - 102 ^ 0x13b;
        }
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int mapIndex(int i) {
        switch (i) {
        case 1:
            return 327 - 317 ^ 0xb;
        case 2:
            return 556 - 554;
        case 3:
            return 175 - 71 ^ 0x6b;
        case 4:
            return 259 - 212 ^ 0x2b;
        case 5:
            return 40 - 35;
        default:
            return 0x342 ^ 0x342;
        }
    }

    // Unpacks the length-prefixed, xor-masked string table into dest starting at offset.
    private static void decodeStrings21(String s, int key, String[] dest, int offset) {
        char[] chars = s.toCharArray();
        for (int index = 552 - 552; index < chars.length; index++) {
            int mask;
            // Position mod 7 picks one of seven masks, combined with key.
            switch (index % (536 - 472 ^ 0x47)) {
            case 0:
                mask = 22817 - 289 ^ 0x1bc;
                break;
            case 1:
                mask = 22355 - 99 ^ 3;
                break;
            case 2:
                mask = 1673 - 584;
                break;
            case 3:
                mask = 34200 - 335 ^ 0xf1;
                break;
            case 4:
                mask = 0x12c ^ 0x1a1a;
                break;
            case 5:
                mask = 65071 - 299 ^ 0x1f0;
                break;
            default:
                mask = 33818 - 291;
                break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 2 ^ 2;
        int pos = offset;
        while (index < chars.length) {
            // A length char, then that many chars, form one interned entry.
            char len = chars[index];
            index++;
            dest[pos] = new String(chars, index, len).intern();
            index += len;
            pos++;
        }
    }
}
