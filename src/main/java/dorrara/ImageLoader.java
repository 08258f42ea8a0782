/*
 * Turns a packed image record into a platform Image plus its draw offsets and pixel size. load
 * reads two blocks, each with a 16-bit length prefix: the first holds encoded image bytes and the
 * second holds metadata. It then fills the public fields that callers read afterwards. If parsing
 * fails it prints a message with the frame index and leaves image null.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader
{
    public Image image;
    public int offsetX;
    public int offsetY;
    public short frameCount;
    public int width;
    public int height;
    public long flags;

    /**
     * Holds the one message string printed when loading fails, filled by the static block at class
     * initialization.
     */
    private static final String[] stringTable = new String[1];

    static
    {
        decodeStrings("", 46898, stringTable, 0);
    }

    public final void load(byte[] imageData, int frameIndex)
    {
        try
        {
            DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(imageData));

            // Each length comes from readShort, which is signed and big-endian, so a prefix above
            // 32767 reads as negative and the array allocation throws into the catch.
            byte[] pngData = new byte[inputStream.readShort()];
            inputStream.read(pngData, 0, pngData.length);
            this.image = Image.createImage(pngData, 0, pngData.length);

            byte[] metaData = new byte[inputStream.readShort()];
            inputStream.read(metaData, 0, metaData.length);

            DataInputStream metaStream = new DataInputStream(new ByteArrayInputStream(metaData));
            // Offsets are signed bytes, so each lies in -128..127; for example byte 0xF6 gives
            // -10.
            this.offsetX = metaStream.readByte();
            this.offsetY = metaStream.readByte();
            // four header bytes that are read and skipped
            metaStream.readUnsignedByte();
            metaStream.readUnsignedByte();
            metaStream.readUnsignedByte();
            metaStream.readUnsignedByte();
            // Width and height come from the decoded image, not from the metadata block.
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();

            inputStream.close();
            metaStream.close();
        } catch (Exception e)
        {
            System.out.println(stringTable[0] + frameIndex);
            // A null image marks the failure, while offsets already set before the exception keep
            // their new values.
            this.image = null;
            e.printStackTrace();
        }
    }

    // Decodes a packed string table: every char is XOR-ed with a position-dependent mask,
    // then the result is split into length-prefixed strings.
    private static void decodeStrings(String packed, int key, String[] table, int start)
    {
        char[] chars = packed.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask repeats every 7 positions, so position 8 uses the same mask as position 1.
            switch (i % 7)
            {
                case 0:
                    mask = 49405;
                    break;
                case 1:
                    mask = 40345;
                    break;
                case 2:
                    mask = 40740;
                    break;
                case 3:
                    mask = 46056;
                    break;
                case 4:
                    mask = 33856;
                    break;
                case 5:
                    mask = 7290;
                    break;
                default:
                    mask = 33538;
                    break;
            }
            // The int result of the XOR is narrowed back to a 16-bit char by the compound
            // assignment.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // An empty input skips this loop and leaves the table unchanged.
        while (pos < chars.length)
        {
            // The first decoded char of each entry is its length; interning makes equal strings
            // share one instance.
            char length = chars[pos];
            pos++;
            table[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
