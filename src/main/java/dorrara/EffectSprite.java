/*
 * A bar cell that draws either a skill (state 1, chosen by setSlot) or an item with its count
 * (state 2, chosen by setIndex), or nothing (state -1). Either mode draws a shrinking shade over
 * the icon while the player's cooldown for that skill or item is still running. The shade comes
 * from one image shared by all cells, which loadImage sets. The aliases near the end only forward
 * to setSlot and setIndex.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EffectSprite {
    /**
     * Starts at -1, so a new cell draws nothing; draw treats any value other than -1 and 1 as an
     * item.
     */
    public int state = -1;
    private byte slot;
    private int index;
    /**
     * Shared by every cell and null until loadImage runs.
     */
    private static Image effectImage;
    /**
     * Starts false and is changed only by setSlot.
     */
    public boolean visible = (0x005A ^ 0x005A) != 0;
    private static final String[] strings = new String[2];

    static {
        // Fills the strings table: loadImage reads entry 0 and draw's error handler reads entry 1.
        decodeStrings("", 16644, strings, 0);
        int key = 0x6D1007E1;
        effectImage = null;
        byte[] xorKey = new byte[10];
        xorKey[0] = (byte) 0;
        xorKey[1] = (byte) 1;
        xorKey[2] = (byte) 2;
        xorKey[3] = (byte) 3;
        xorKey[4] = (byte) 4;
        xorKey[5] = (byte) 0;
        xorKey[6] = (byte) 1;
        xorKey[7] = (byte) 2;
        xorKey[8] = (byte) 3;
        xorKey[9] = (byte) 4;
        byte[] keyCopy = xorKey;
    }

    public static void loadImage() {
        effectImage = ResourcePack.loadImage(strings[0]);
    }

    /**
     * Switches the cell to skill mode; the slot is narrowed to a byte, so 200 is stored as -56.
     */
    public final void setSlot(int paramInt, boolean paramBoolean) {
        this.state = 1;
        this.slot = (byte) paramInt;
        this.visible = paramBoolean;
    }

    public final void draw(Graphics g, int x, int y) {
        // Any exception in drawing, such as an index past the player's arrays, ends this frame's
        // draw here and is not passed on.
        try {
            if (this.state == -1)
                return;
            if (this.state == 1) {
                if (SpriteStore.sheet != null)
                    SpriteStore.sheet.draw(this.slot,
                            x - 2,
                            y - 1,
                            0,
                            0,
                            g);
                long l;
                // Elapsed time since the slot's last cast; the shade is drawn only while this is
                // below the slot's cooldown.
                if ((l = System.currentTimeMillis() - Game.world.player.lastCastTimes[this.slot]) < Game.world.player.cooldowns[this.slot]) {
                    // Rows of the 20-pixel shade already uncovered, done in long before the
                    // division: cooldown 4000 ms with 1000 ms elapsed gives j = 5, so the region
                    // starts at row 5, is 15 rows tall and is drawn 5 rows lower.
                    int j = (int) (l * 20L / Game.world.player.cooldowns[this.slot]);
                    g.drawRegion(effectImage,
                            0,
                            j,
                            20, 20 - j,
                            0,
                            x - 2,
                            y - 2 + j,
                            20);
                }
            } else {
                // Item mode reads the catalog entry and the owned count at this cell's index.
                SpriteStore.drawSpriteAt(g, UnitController.catalog[this.index].iconId,
                        x, y, 0);
                BitmapFont.fontArray[3]
                        .drawString(g, String.valueOf(Game.state.player.itemCounts[this.index]),
                                x + 16,
                                y + 9,
                                1);
                long l;
                // Once the item's cooldown has passed, nothing more is drawn.
                if ((l = System.currentTimeMillis() - Game.world.player.itemUseTimes[this.index]) >= UnitController.catalog[this.index].cooldown)
                    return;
                // Same shade formula as the skill branch, using the catalog entry's cooldown.
                int j = (int) (
                        l * 20L / UnitController.catalog[this.index].cooldown);
                g.drawRegion(effectImage,
                        0,
                        j,
                        20,
                        20 - j,
                        0,
                        x - 2,
                        y - 2 + j,
                        20);
            }
        } catch (Exception exception) {
            (new StringBuffer(
                    strings[1] == null ? "" : strings[1])).
                    append(exception.
                            toString()).toString();
        }
    }

    public final byte getSlot() {
        return this.slot;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * Switches the cell to item mode; the index is not checked here, and draw uses it to index the
     * catalog and item arrays.
     */
    public final void setIndex(int index) {
        this.state = 2;
        this.index = index;
    }

    /**
     * Only the state changes; slot and index keep their values for the next setSlot or setIndex.
     */
    public final void reset() {
        this.state = -1;
    }

    private static int maskSprite(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] table, int offset) {
        // XORs each char with key ^ a mask picked by position mod 7, then cuts the result into
        // entries stored from table[offset] onward.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int m;
            switch (i % 7) {
                case 0 -> m = 37240;
                case 1 -> m = 21185;
                case 2 -> m = 36810;
                case 3 -> m = 54093;
                case 4 -> m = 46119;
                case 5 -> m = 41706;
                default -> m = 7049;
            }
            // The compound assignment keeps only the low 16 bits of the XOR result.
            chars[i] ^= key ^ m;
        }
        int pos = 0;
        int idx = offset;
        while (pos < chars.length) {
            // An entry with length 3 uses the next three chars, so the next length char sits four
            // positions on.
            char length = chars[pos];
            pos++;
            table[idx] = new String(chars, pos, length).intern();
            pos += length;
            idx++;
        }
    }

    /** Puts a skill in the cell (the bar menus' name for setSlot). */
    public final void setValue(int skill, boolean onTarget) {
        setSlot(skill, onTarget);
    }

    /** Puts an item in the cell (the bar menus' name for setIndex). */
    public final void setValue(int item) {
        setIndex(item);
    }
    /** The slot's amount and flag, as the cell tasks set them. */
    public final void assign(int amount, boolean flag) {
        setSlot(amount, flag);
    }

    /** Puts a skill in the cell (as setSlot), as the bar's class presets name it. */
    public final void setFrame(int skill, boolean onTarget) {
        setSlot(skill, onTarget);
    }

    /** Puts an item in the cell (as setIndex), as the bar's class presets name it. */
    public final void setImage(int item) {
        setIndex(item);
    }

    /** Puts a skill in the cell (as setSlot), as the class's bar layouts name it. */
    public final void setState(int skill, boolean onTarget) {
        setSlot(skill, onTarget);
    }

    /** Puts an item in the cell (as setIndex), as the class's bar layouts name it. */
    public final void setIcon(int item) {
        setIndex(item);
    }
}
