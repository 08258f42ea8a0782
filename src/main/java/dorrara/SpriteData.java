package dorrara;

import javax.microedition.lcdui.Image;

/**
 * SpriteData - in‑memory representation of the frames and metadata of a sprite.
 *
 * <p>It stores:
 * <ul>
 *   <li>The sprite image ({@link #image}).
 *   <li>An array of {@link SpriteHeader} entries, one per frame.
 *   <li>An array of {@link SaveRecord2} entries, each holding header, body and footer
 *       byte arrays.
 *   <li>An extra byte array ({@link #extra}).
 * </ul>
 *
 * <p>The data is read from a binary stream via {@link #read2(DataBuffer)}.
 *
 * <b>Design pattern:</b> simple data holder (struct-like), low‑level binary deserialization.
 */
public final class SpriteData {

    /** The sprite image. */
    public Image image;

    /** Frame metadata. */
    public SpriteHeader[] parts;

    /** Layered records (header, body, footer). */
    public SaveRecord2[] tiles;

    /** Extra data bytes. */
    public byte[] extra;

    public short cellSize;

    /**
     * Reads sprite data from a {@link DataBuffer}.
     * Expected format:
     * <pre>
     *   [short] imageLength, [byte‑array] image data
     *   [byte] frameCount, for each frame: [byte] width, [byte] height, [byte] offset, [byte] type, [byte] count
     *   [byte] tileLayerCount, for each layer: [byte] tileCount, then tileCount entries of (header, body, footer bytes)
     *   [byte] extraLength, extraData bytes
     * </pre>
     *
     * @param buffer the buffer containing the sprite binary data
     */
    public final void read2(DataBuffer buffer) {
        try {
            /* ---- Image data ---- */
            final byte[] imageData = new byte[buffer.getDataIn().readShort()];
            buffer.getDataIn().read(imageData);
            this.image = GameAssets.createImageFromBytes(imageData);

            /* ---- Frame headers ---- */
            final byte frameCount = buffer.getDataIn().readByte();
            this.parts = new SpriteHeader[frameCount];
            for (int i = 0; i < frameCount; ++i) {
                parts[i] = new SpriteHeader();
                parts[i].width  = (short) buffer.getDataIn().readByte();
                parts[i].height = (short) buffer.getDataIn().readByte();
                parts[i].offset = (short) buffer.getDataIn().readByte();
                parts[i].type   = buffer.getDataIn().readByte();
                parts[i].count  = buffer.getDataIn().readByte();
            }

            /* ---- Layered records ---- */
            final byte layerCount = buffer.getDataIn().readByte();
            tiles = new SaveRecord2[layerCount];
            for (int i = 0; i < layerCount; ++i) {
                this.tiles[i] = new SaveRecord2();
                final byte tileCount = buffer.getDataIn().readByte();
                this.tiles[i].recordHeader = new byte[tileCount];
                this.tiles[i].recordBody   = new byte[tileCount];
                this.tiles[i].recordFooter = new byte[tileCount];
                for (int j = 0; j < tileCount; ++j) {
                    this.tiles[i].recordHeader[j] = buffer.getDataIn().readByte();
                    this.tiles[i].recordBody[j]   = buffer.getDataIn().readByte();
                    this.tiles[i].recordFooter[j] = buffer.getDataIn().readByte();
                }
            }

            /* ---- Extra data ---- */
            final byte extraLength = buffer.getDataIn().readByte();
            extra = new byte[extraLength];
            for (int i = 0; i < extraLength; ++i) {
                extra[i] = buffer.getDataIn().readByte();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }

    private static int mapValue(final int index) {
        switch (index) {
            default: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
    }
}
