/*
 * Plays a sprite animation from a shared table of TileData frame sets, keyed by the set number as
 * a string. loadFrames must fill that table before any instance can draw or advance, because a
 * missing set simply draws nothing. Each update steps frameIndex cyclically through the set's
 * index map. Once the animation passes its halfway frame, update posts a floating text with
 * pendingSound if that value is positive, and it flags the sprite removed when isFinished holds.
 * paint draws at the sprite's idX/idY and drawFrame at caller-given coordinates, both with an
 * image fetched from SpriteStore.
 */
package dorrara;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite3 extends Creature {
    /**
     * Shared by all instances: loadFrames writes it, and drawFrame, paint and getFrameData read
     * it, all using String.valueOf of the set number as the key.
     */
    private static Hashtable frameTable;
    public short frameSet;
    /**
     * -1 means no end time has been set, and isFinished then stays false; this class never assigns
     * the field itself.
     */
    public long lastFrameTime = -1L;
    private byte frameIndex = (byte) 0;
    /**
     * A positive value is shown once, as a suffix of the floating text, and then reset to 0, so
     * each value appears at most once.
     */
    public int pendingSound = 0;
    public byte offset = (byte) 0;
    public int delay = 2000000000;
    private static final String[] strings = new String[1];
    
    static {
        // Fills strings[0], the prefix placed before pendingSound in the floating text.
        decodeStrings("", 27664, strings, 0);
        int scrambled = 0x155B598F;
        frameTable = new Hashtable();
    }
    
    public AnimatedSprite3(int frameSet) {
        this.frameSet = (short) frameSet;
    }
    
    /**
     * Draws nothing if the frame set is not in the table or its image is not yet loaded.
     */
    public final void drawFrame(Graphics graphics, int x, int y) {
        final TileData tileData;
        if ((tileData = (TileData) AnimatedSprite3.frameTable.get(String.valueOf(this.frameSet))) != null) {
            ImageSlot imageSlot = null;
            ImageSlot entry;
            // Image ids are offset by range, so set 5 looks up 8705 and set 301 looks up 14401.
            if (this.frameSet < 301) {
                entry = SpriteStore.getEntry((short) (this.frameSet + 8700));
            }
            else {
                entry = SpriteStore.getEntry((short) (this.frameSet + 14100));
            }
            imageSlot = entry;
            if (imageSlot != null && imageSlot.image != null) {
                // The current entry of the set's index map picks the tile group to draw; it is
                // non-null because the same key was just found.
                tileData.drawGroup(graphics, getFrameData(this.frameSet)[this.frameIndex], x, y, 0, imageSlot.image);
            }
        }
    }
    
    /**
     * Entry i is stored under the key "i". A later call overwrites matching keys but leaves keys
     * beyond its own length in place, because the table is never cleared.
     */
    public static void loadFrames(byte[][] frameData) {
        int i = 0;
        while (i < frameData.length) {
            final TileData tileData = new TileData(frameData[i]);
            AnimatedSprite3.frameTable.put(String.valueOf(i), tileData);
            ++i;
        }
    }
    
    /**
     * Returns null when the set has not been loaded, and callers check for that.
     */
    private static byte[] getFrameData(int n) {
        TileData tileData;
        return ((tileData = (TileData) AnimatedSprite3.frameTable.get(String.valueOf(n))) != null) ? tileData.indexMap : null;
    }
    
    /**
     * True only after the end time has been reached and the animation has wrapped back to frame 0.
     * For example, with lastFrameTime at now+500 it stays false for 500 ms, then turns true at the
     * next wrap.
     */
    public final boolean isFinished() {
        return (this.lastFrameTime == -1L) ? false : (System.currentTimeMillis() - this.lastFrameTime >= 0L && this.frameIndex == 0);
    }
    
    @Override
    public final void update() {
        try {
            final byte[] frameData;
            if ((frameData = getFrameData(this.frameSet)) != null) {
                // With 4 frames the index runs 1, 2, 3, 0, and so on.
                this.frameIndex = (byte) ((this.frameIndex + 1) % frameData.length);
                // With 4 frames the text appears when the index reaches 2. With 1 frame, length/2
                // is 0, so it appears on the first update.
                if (this.frameIndex >= frameData.length / 2 && this.pendingSound > 0) {
                    Game.world.addFloatingText(AnimatedSprite3.strings[0] + this.pendingSound, 0, this.idX, this.idY - 15, 1, -2);
                    this.pendingSound = 0;
                }
            }
        }
        catch (Exception ex) {}
        // This check runs even when the set is missing or the block above threw.
        if (this.isFinished()) {
            this.removed = true;
        }
    }
    
    @Override
    public final void paint(Graphics graphics) {
        final TileData tileData;
        // Same lookup and drawing as drawFrame, but placed at the sprite's own position.
        if ((tileData = (TileData) AnimatedSprite3.frameTable.get(String.valueOf(this.frameSet))) != null) {
            ImageSlot imageSlot = null;
            ImageSlot entry;
            if (this.frameSet < 301) {
                entry = SpriteStore.getEntry((short) (this.frameSet + 8700));
            }
            else {
                entry = SpriteStore.getEntry((short) (this.frameSet + 14100));
            }
            imageSlot = entry;
            if (imageSlot != null && imageSlot.image != null) {
                tileData.drawGroup(graphics, getFrameData(this.frameSet)[this.frameIndex], this.idX, this.idY, 0, imageSlot.image);
            }
        }
    }
    
    @Override
    public final void setPosition(short idX, short idY) {}
    
    private static int pickConstant(int constant) {
        switch (constant) {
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
    
    /**
     * XORs each char with mask1 and one of seven keys chosen by position mod 7. It then reads the
     * result as segments, each a length char followed by that many chars, and stores each segment
     * interned in consecutive slots from startIndex.
     */
    private static void decodeStrings(String encryptedData, int mask1, String[] stringArray, int startIndex) {
        char[] chars = encryptedData.toCharArray();
        int keyIndex = 0;
        
        while (keyIndex < chars.length) {
            int mask3;
            switch (keyIndex % 7) {
                case 0:
                    mask3 = 19314;
                    break;
                case 1:
                    mask3 = 6939;
                    break;
                case 2:
                    mask3 = 43564;
                    break;
                case 3:
                    mask3 = 33810;
                    break;
                case 4:
                    mask3 = 49705;
                    break;
                case 5:
                    mask3 = 9506;
                    break;
                default:
                    mask3 = 26448;
                    break;
            }
            
            chars[keyIndex] ^= mask1 ^ mask3;
            ++keyIndex;
        }
        
        int strIndex = 0;
        int arrayIndex = startIndex;
        
        while (strIndex < chars.length) {
            char length = chars[strIndex];
            strIndex++;
            stringArray[arrayIndex] = new String(chars, strIndex, length).intern();
            strIndex += length;
            arrayIndex++;
        }
    }
}
