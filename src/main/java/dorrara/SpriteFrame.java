/*
 * Describes one sprite template and loads what it needs: frame sets, an image or a SpriteSheet2,
 * and a request for its state. Frame sets are parsed either from bytes given to parseFrames or
 * from a resource named from spriteId. They are kept in a Hashtable shared by every instance and
 * keyed by spriteId, so templates with the same id share one Vector. sendState sets dirty and
 * loadSprite clears it, so one request goes out per loaded state. setFields and loadSprite both
 * end with syncNames, which copies the fields into the alias names at the end.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    /**
     * Starts at -1, since 37 - 458 ^ 0x1a4 is -1. loadFrames and sendState act only once it is 0
     * or more.
     */
    private int version;
    public byte spriteId;
    public byte spriteType;
    public byte frameCount;
    public byte frameType;
    public byte frameWidth;
    public byte frameHeight;
    public byte frameStride;
    public byte offsetX;
    public byte offsetY;
    public byte flipFlag;
    public byte loopFlag;
    public String label;
    public Image image;
    public SpriteSheet2 sprite;
    public byte hidden;
    public boolean dirty;
    private Vector frames;
    private byte[] rawData;
    private static Hashtable cache;
    private static final String[] strings = new String[(723 - 23 ^ 0xb) - (0x2bd ^ 0x9)];

    public SpriteFrame() {
        this.version = 37 - 458 ^ 0x1a4;
        this.frameCount = (byte) (0x267 ^ 0x266);
        this.hidden = (byte) (0x1e ^ 0x1e);
        this.dirty = (0x115 ^ 0x115) != 0;
        this.frames = new Vector();
        this.rawData = null;
    }

    public final void setFields(int version, String label, byte frameType, byte frameCount, byte frameWidth, byte frameHeight, byte frameStride, byte offsetX, byte offsetY, byte flipFlag, byte loopFlag) {
        this.version = version;
        this.label = label;
        this.frameType = frameType;
        this.frameCount = frameCount;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameStride = frameStride;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.flipFlag = flipFlag;
        this.loopFlag = loopFlag;
        syncNames();
    }

    /**
     * Frames are stacked vertically in image. Frame n starts at y = n * frameStride and is
     * frameHeight wide and frameStride tall; frame 2 with stride 16, for example, is read from y
     * 32. It is drawn untransformed with its top-left at x - offsetX, y - offsetY. Nothing is
     * drawn without an image, and drawing errors are swallowed.
     */
    public final void drawFrame(Graphics g, int x, int y, int clipX, int clipY, int frameIndex) {
        if (this.image != null) {
            try {
                g.drawRegion(this.image, 0xd8 ^ 0xd8, frameIndex * this.frameStride, this.frameHeight, this.frameStride, 368 - 168 ^ 0xc8, x - this.offsetX, y - this.offsetY, 0x79 ^ 0x79);
            } catch (Exception e) {
            }
        }
        System.currentTimeMillis();
    }

    /**
     * Reads a byte count, then for each frame a short length and that many bytes wrapped in
     * TileData. Bytes kept by parseFrames take precedence over the resource. A count above 127
     * reads as negative and yields no frames. Exceptions are swallowed, and the frames Vector is
     * returned, never null.
     */
    public final Vector loadFrames() {
        try {
            if (this.version > 257 - 258) {
                Vector cachedFrames;
                // A cached Vector replaces this template's own, so the same object is returned to
                // every template with this spriteId.
                if ((cachedFrames = (Vector) cache.get("" + this.spriteId)) != null) {
                    this.frames = cachedFrames;
                } else {
                    DataInputStream dis = null;
                    if (this.rawData != null) {
                        dis = new DataInputStream(new ByteArrayInputStream(this.rawData));
                    } else {
                        InputStream stm = "".getClass().getResourceAsStream(strings[0x246 ^ 0x55 ^ 1379 - 848] + this.spriteId);
                        dis = new DataInputStream(stm);
                    }
                    byte frameCount = dis.readByte();
                    for (int i = 0x33f ^ 0x33f; i < frameCount; i++) {
                        byte[] frameData = new byte[dis.readShort()];
                        dis.read(frameData, 865 - 394 ^ 0x1d7, frameData.length);
                        this.frames.addElement(new TileData(frameData));
                    }
                    cache.put("" + this.spriteId, this.frames);
                    dis.close();
                }
            }
            System.currentTimeMillis();
        } catch (Exception e) {
        }
        return this.frames;
    }

    /**
     * Sends one packet holding spriteType and spriteId as bytes and version as a short, which
     * keeps only its low 16 bits. It is skipped while dirty or before a version is set, and marks
     * dirty afterward so repeats wait until loadSprite clears it. Write errors are swallowed and
     * the buffer is sent anyway.
     */
    public final void sendState() {
        if (!this.dirty && this.version > 459 - 460) {
            PacketSender pkt = PacketSender.getInstance();
            byte spriteId = this.spriteId;
            byte spriteType = this.spriteType;
            int version = this.version;
            PacketSender nw = pkt;
            DataBuffer buf = new DataBuffer((byte) (0x1b4 ^ 0xfffffe65));
            try {
                buf.getDataOut().writeByte(spriteType);
                buf.getDataOut().writeByte(spriteId);
                buf.getDataOut().writeShort(version);
            } catch (Exception e) {
            }
            nw.connection.send(buf);
            this.dirty = 837 - 836 != 0;
        }
    }

    /**
     * Types 70 to 88, 90, 91 and 92, or a hidden value of 1, take the bytes directly as a
     * SpriteSheet2. Otherwise the bytes are opened as a ResourcePack: types 39 and 40 build the
     * sheet from spriteId, and any other type joins two entries into image, the first named from
     * spriteId. Failures are printed, and either way dirty is cleared and the aliases are synced.
     */
    public final void loadSprite(byte[] rawBytes) {
        try {
            if ((this.spriteType >= (8 ^ 0x4e) && this.spriteType <= (0x30c ^ 0x354)) || this.spriteType == 860 - 770 || this.spriteType == 950 - 859 || this.spriteType == (509 - 333 ^ 0xec) || this.hidden == 903 - 902) {
                this.sprite = new SpriteSheet2(rawBytes);
            } else {
                ResourcePack.openBytes(rawBytes);
                if (this.spriteType == 517 - 478 || this.spriteType == 843 - 803) {
                    this.sprite = new SpriteSheet2(this.spriteId);
                } else {
                    this.image = GameAssets.joinImage(ResourcePack.current.readEntry(this.spriteId + strings[675 - 124 ^ (0x143 ^ 0x365)]), ResourcePack.current.readEntry(strings[0x3c3 ^ 0x240 ^ (436 - 355 ^ 0x1d0)]));
                }
                ResourcePack.release();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.dirty = (0x57 ^ 0x57) != 0;
        syncNames();
    }

    /**
     * Null until loadSprite has built a SpriteSheet2.
     */
    public final Image getImage(int id) {
        if (this.sprite == null) {
            return null;
        }
        return this.sprite.getImage(id);
    }

    /**
     * Uses the same format as loadFrames, but reads rawBytes, which are also kept so a later
     * loadFrames reads them instead of the resource. Unlike loadFrames it does not check version.
     * If a cached Vector exists for the spriteId, it is used and the bytes are not parsed.
     */
    public final void parseFrames(byte[] rawBytes) {
        try {
            this.rawData = rawBytes;
            Vector cachedFrames;
            if ((cachedFrames = (Vector) cache.get("" + this.spriteId)) != null) {
                this.frames = cachedFrames;
            } else {
                int i = 0x195 ^ 0x195;
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rawBytes));
                byte frameCount = dis.readByte();
                while (i < frameCount) {
                    byte[] frameData = new byte[dis.readShort()];
                    dis.read(frameData, 307 - 156 ^ 0x97, frameData.length);
                    this.frames.addElement(new TileData(frameData));
                    i++;
                }
                cache.put("" + this.spriteId, this.frames);
                dis.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns value itself for 1 to 5 and 0 for anything else.
     */
    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 57 - 56;
            case 2:
                return 409 - 407;
            case 3:
                return 0x336 ^ 0x335;
            case 4:
                return 0x146 ^ 0x142;
            case 5:
                return 363 - 20 ^ 0x152;
            default:
                return 91 - 88 ^ 3;
        }
    }

    // Unpacks the XOR-masked, length-prefixed string table into out, starting at slot start.
    private static void decodeStrings(String packed, int key, String[] out, int start) {
        // XORs each char with key and one of seven masks chosen by pos % 7, then reads
        // length-prefixed records into consecutive interned strings in out from start onward.
        char[] chars = packed.toCharArray();
        for (int pos = 0x296 ^ 0x296; pos < chars.length; pos++) {
            int mask;
            switch (pos % (763 - 756)) {
                case 0:
                    mask = 40662 - 473 ^ 0xf;
                    break;
                case 1:
                    mask = 0x187 ^ 0xfb7f;
                    break;
                case 2:
                    mask = 2171 - 899;
                    break;
                case 3:
                    mask = 0x3b4 ^ 0xbdd4;
                    break;
                case 4:
                    mask = 2012 - 269 ^ 0x1d;
                    break;
                case 5:
                    mask = 0x56 ^ 0x8fae;
                    break;
                default:
                    mask = 49994 - 8;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 850 - 420 ^ 0x1ae;
        int slot = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    static {
        decodeStrings("", 873 - 82 ^ 3 ^ (45604 - 304 ^ 0x12a), strings, 1238 - 765 ^ (0x7b ^ 0x1a2));
        int i = 8033 - 48 << (564 - 68 ^ 0x1e0) | 25495 - 135 ^ 0xd0;
        // Creates the shared frame cache during class initialization, before any instance can
        // reach loadFrames or parseFrames.
        cache = new Hashtable();
    }

    // The template under the names the effects and template-driven monsters read it by
    /** The strip (the same image as image), a frame's width and height, the anchor of the body (offsetX, offsetY), the row set of the frames (frameType). */
    public Image sheet;
    public Image images;
    public int width;
    public int height;
    public int anchorX;
    public int anchorY;
    public int setIndex;
    /** How the template moves (frameType: 4 never moves), its step (frameCount) and its fastest step. */
    public int moveType;
    public int speed;
    public int maxSpeed;
    /** The parts of the template's sheet (the same as sprite). */
    public SpriteSheet2 assets;
    /** Whether its effect plays, its frames to wait, and the kind that owns it. */
    public boolean active;
    public byte delay;
    public byte owner;

    /** Sets the names above from the template's own fields. */
    public void syncNames() {
        // width takes frameHeight and height takes frameStride, matching the region drawFrame
        // reads. The aliases are copies, so a field changed outside setFields and loadSprite is
        // not reflected until the next sync.
        this.sheet = this.images = this.image;
        this.width = this.frameHeight;
        this.height = this.frameStride;
        this.anchorX = this.offsetX;
        this.anchorY = this.offsetY;
        this.setIndex = this.moveType = this.frameType;
        this.speed = this.maxSpeed = this.frameCount;
        this.assets = this.sprite;
    }

    /** The frame sets of the template (loadFrames). */
    public final Vector getFrames() {
        return loadFrames();
    }

    /** Asks for the template's images (sendState). */
    public final void loadImages() {
        sendState();
    }

    /** The image a frame set is drawn from (getImage). */
    public final Image getTransform(int set) {
        return getImage(set);
    }

    /** One frame of the template's own effect: its wait counts down. */
    public final void update() {
        // Counts down to 0 and stops there; a negative delay is left unchanged.
        if (this.delay > 0) {
            --this.delay;
        }
    }
}
