/*
 * Caches sprite images by numeric id, asks PacketSender for any id it has not seen, and draws a
 * cycling 18-pixel placeholder until an image arrives. load runs once per instance: it deletes one
 * record store, replays a saved sprite record into entries and reports that record's version, then
 * reads a second, index record and reports its version too. save and saveIndex write those same
 * two record layouts, and save also appends its sprites to entries. All four draw methods go
 * through getEntry, which creates a pending slot and sends a request the first time an id is seen.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class SpriteStore {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SpriteStore instance;
    public static ImageStrip sheet;
    /**
     * Current row of the placeholder strip, shared by every pending sprite.
     */
    private static byte stripFrame;
    /**
     * Loaded as a resource named in the string table. If that fails, it is a blank 18 by 72 image,
     * so height / 18 still gives four rows.
     */
    private static Image stripImage;
    public static Vector entries;
    /**
     * Keys are the decimal text of the short id, and values are ImageSlot objects.
     */
    public static Hashtable cache;
    /**
     * Makes a second load call on the same instance do nothing.
     */
    private boolean loaded;
    private static final String[] strings = new String[4];

    static {
        decodeStrings2("", 45347, strings, 0);
        int i = 457186895;
        entries = new Vector();
        cache = new Hashtable();
        stripFrame = (byte) 0;

        try {
            if (stripImage == null) {
                stripImage = Image.createImage(strings[3]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stripImage == null) {
            // 72 pixels high is four 18-pixel rows, so stripFrame cycles 0, 1, 2, 3.
            stripImage = Image.createImage(18, 18 * 4);
        }

    }

    public SpriteStore() {
        this.loaded = false;
    }

    public static SpriteStore getInstance() {
        return instance == null ? (instance = new SpriteStore()) : instance;
    }

    public final void load() {
        if (!this.loaded) {
            try {
                // Any exception is swallowed, so a missing store does not stop the load.
                RecordStore.deleteRecordStore(strings[0]);
            } catch (Exception e) {
            }
            // The record layout is a short length and name bytes, a byte sprite count, then for
            // each sprite a short-length name, a byte frame count and short-length frame data, and
            // finally a version byte. This is the layout save writes.
            byte[] curData = RecordStoreUtil.readRecord(strings[1]);
            int curVersion = 0;
            if (curData == null) {
                curVersion = 0;
            } else {
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(curData));
                try {
                    // The leading name is read only to step past it.
                    byte[] name = new byte[dataInputStream.readShort()];
                    dataInputStream.read(name);
                    byte spriteCount = dataInputStream.readByte();
                    for (int i = 0; i < spriteCount; i++) {
                        short nameLen = dataInputStream.readShort();
                        byte[] name2 = new byte[nameLen];
                        dataInputStream.read(name2);
                        byte frames = dataInputStream.readByte();
                        byte[][] data = new byte[frames][];
                        for (int j = 0; j < frames; j++) {
                            short len = dataInputStream.readShort();
                            data[j] = new byte[len];
                            dataInputStream.read(data[j]);
                        }
                        loadSprites(name2, data);
                    }
                    // The version comes last. If an IOException hits earlier, curVersion stays 0,
                    // and sprites already loaded stay in entries.
                    curVersion = dataInputStream.readByte();
                    dataInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Tag 2 carries this record's version, and tag 3 below carries the index version. Each
            // is 0 when its record is absent or unreadable.
            PacketSender.getInstance().sendByteIntNoFlush((byte) 2, curVersion);
            byte[] curData2 = RecordStoreUtil.readRecord(strings[2]);
            int version2 = 0;
            if (curData2 == null) {
                version2 = 0;
            } else {
                DataInputStream dataInputStream2 = new DataInputStream(new ByteArrayInputStream(curData2));
                try {
                    // The index record is a version byte, a short length and that many index
                    // bytes, matching saveIndex.
                    version2 = dataInputStream2.readByte();
                    int iSize = dataInputStream2.readShort();
                    byte[] ibIndex = new byte[iSize];
                    dataInputStream2.read(ibIndex);
                    dataInputStream2.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            PacketSender.getInstance().sendByteIntNoFlush((byte) 3, version2);
            this.loaded = true;
        }
    }

    /**
     * Builds one image per element of sizes by joining that frame's bytes with the sprite name,
     * and appends each image to entries in order.
     */
    private static void loadSprites(byte[] name, byte[][] sizes) {
        for (int i = 0; i < sizes.length; i++) {
            entries.addElement(GameAssets.joinImage(sizes[i], name));
        }
    }

    /**
     * Sprites join entries while they are being serialized. If an exception stops the loop
     * partway, entries keeps the sprites done so far, but the record is never written.
     */
    public static void save(byte curVersion, byte[] ibName, byte[][] spriteNames, byte[][][] spriteData) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        try {
            o.writeShort(ibName.length);
            o.write(ibName);
            o.writeByte(spriteNames.length);
            for (int i = 0; i < spriteNames.length; i++) {
                o.writeShort(spriteNames[i].length);
                o.write(spriteNames[i]);
                o.writeByte(spriteData[i].length);
                for (int j = 0; j < spriteData[i].length; j++) {
                    o.writeShort(spriteData[i][j].length);
                    o.write(spriteData[i][j]);
                }
                loadSprites(spriteNames[i], spriteData[i]);
            }
            o.writeByte(curVersion);
            // DataOutputStream does not buffer, so bytes already holds everything written before
            // close.
            RecordStoreUtil.writeRecord(strings[1], bytes.toByteArray());
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSheet(byte[] sheetData) {
        // Replaces sheet outright with a strip built from the decoded image and the sizes 20, 20.
        sheet = new ImageStrip(Image.createImage(sheetData, 0, sheetData.length), 20, 20);
    }

    /**
     * Writes the layout that load reads back from the index record.
     */
    public static void saveIndex(byte version, byte[] ibIndex) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        try {
            o.writeByte(version);
            o.writeShort(ibIndex.length);
            o.write(ibIndex);
            RecordStoreUtil.writeRecord(strings[2], bytes.toByteArray());
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // steps the 18-pixel-high placeholder strip every fifth tick
    private static void advanceStripFrame() {
        if (Game.tick % 5 == 0) {
            // Each call on a tick divisible by 5 advances the row by one. If two pending sprites
            // are drawn on such a tick, the row moves by two.
            stripFrame = (byte) ((stripFrame + 1) % (stripImage.getHeight() / 18));
        }
    }

    /**
     * An image taller than 25 pixels is treated as three stacked frames. For example, a 20 by 60
     * image draws 20 by 20 rows at y offsets 0, 20 and 40, stepping every fifth tick. It is always
     * centered with anchor 3.
     */
    public static void drawSprite(Graphics g, short id, int x, int y) {
        ImageSlot entry = getEntry(id);
        if (entry != null) {
            if (entry.pending) {
                g.drawRegion(stripImage, 0, stripFrame * 18, 18, 18, 0, x, y, 3);
                advanceStripFrame();
                return;
            }
            int w = entry.image.getWidth();
            int h = entry.image.getHeight();
            int numFrames = 1;
            if (h > 25) {
                h /= 3;
                numFrames = 3;
            }
            if (Game.tick % 5 == 0) {
                // The frame is kept per slot, so different ids animate independently. Drawing the
                // same id twice on a qualifying tick advances it twice.
                entry.frame = (byte) ((entry.frame + 1) % numFrames);
            }
            g.drawRegion(entry.image, 0, entry.frame * h, w, h, 0, x, y, 3);
        }
    }

    /**
     * Same as drawSprite, except the real image uses the caller's anchor. The placeholder is still
     * centered.
     */
    public static void drawSpriteAt(Graphics g, short id, int x, int y, int anchor2) {
        ImageSlot entry = getEntry(id);
        if (entry != null) {
            if (entry.pending) {
                g.drawRegion(stripImage, 0, stripFrame * 18, 18, 18, 0, x, y, 3);
                advanceStripFrame();
                return;
            }
            int w = entry.image.getWidth();
            int h = entry.image.getHeight();
            int numFrames = 1;
            if (h > 25) {
                h /= 3;
                numFrames = 3;
            }
            if (Game.tick % 5 == 0) {
                entry.frame = (byte) ((entry.frame + 1) % numFrames);
            }
            g.drawRegion(entry.image, 0, entry.frame * h, w, h, 0, x, y, anchor2);
        }
    }

    /**
     * Draws the whole image with no frame split. It returns without drawing while there is no
     * strip or no image yet.
     */
    public static void drawStatic(Graphics g, short id, int x, int y) {
        ImageSlot entry = getEntry(id);
        if (entry != null) {
            if (entry.pending) {
                if (stripImage == null) return;
                g.drawRegion(stripImage, 0, stripFrame * 18, 18, 18, 0, x, y, 3);
                advanceStripFrame();
                return;
            }
            if (entry.image == null) return; // until the server sends the image
            g.drawImage(entry.image, x, y, 3);
        }
    }

    /**
     * Like drawStatic but with the caller's anchor, and without its null checks.
     */
    public static void drawStaticAt(Graphics g, short id, int x, int y, int anchor) {
        ImageSlot entry = getEntry(id);
        if (entry != null) {
            if (entry.pending) {
                g.drawRegion(stripImage, 0, stripFrame * 18, 18, 18, 0, x, y, 3);
                advanceStripFrame();
                return;
            }
            g.drawImage(entry.image, x, y, anchor);
        }
    }

    /**
     * Never returns null, because a missing id gets a fresh slot, so the callers' null checks do
     * not fire.
     */
    public static ImageSlot getEntry(short id) {
        ImageSlot entry = (ImageSlot) cache.get(String.valueOf(id));
        if (entry == null) {
            entry = new ImageSlot();
            entry.pending = true;
            // "" + id gives the same key as String.valueOf(id) above.
            cache.put("" + id, entry);
            PacketSender.getInstance().sendShortOnly3(id);
            // Times are whole seconds since the epoch, cast to int.
            entry.requestedAt = (int) (System.currentTimeMillis() / 1000L);
        } else {
            // ask again for an image that has not arrived within 30 seconds
            if (entry.image == null && System.currentTimeMillis() / 1000L - entry.requestedAt > 30L) {
                PacketSender.getInstance().sendShortOnly3(id);
                entry.requestedAt = (int) (System.currentTimeMillis() / 1000L);
            }
            // Refreshed on each lookup of an existing slot, but not when the slot is first
            // created.
            entry.lastUpdate = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    /**
     * Returns a itself for 1 through 5 and 0 for any other value.
     */
    private static int indexOrZero(int a) {
        switch (a) {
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

    // Unpacks the string table: XOR with a rolling key, then length-prefixed entries.
    private static void decodeStrings2(String data, int key, String[] result, int start) {
        char[] buf = data.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int rot;
            // The seven constants repeat by position, so characters 0, 7, 14 and so on share one
            // value.
            switch (i % 7) {
                case 0:
                    rot = 46199;
                    break;
                case 1:
                    rot = 57674;
                    break;
                case 2:
                    rot = 36712;
                    break;
                case 3:
                    rot = 55075;
                    break;
                case 4:
                    rot = 52028;
                    break;
                case 5:
                    rot = 1477;
                    break;
                default:
                    rot = 48903;
                    break;
            }
            // Applying the same two XORs again restores the input.
            buf[i] = (char) (key ^ (rot ^ buf[i]));
        }
        int pos = 0;
        int idx = start;
        while (pos < buf.length) {
            // The decoded character itself is the entry length, and entries fill result from start
            // in consecutive slots.
            int len = buf[pos];
            pos++;
            char n = (char) len;
            result[idx] = new String(buf, pos, n).intern();
            pos += n;
            idx++;
        }
    }
}
