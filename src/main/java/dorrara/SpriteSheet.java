/*
 * Parses a binary sprite description into cell rectangles, per-sprite part groups, an index map
 * and eight small byte blocks, then draws a sprite by copying its parts out of a texture image.
 * The constructor runs load once. drawFrame reads groups and cells, while getBlock and getValue
 * pick one of the eight blocks through the static two-row tables built in the static initializer.
 * Load and draw failures are printed rather than thrown, so a short or malformed stream leaves in
 * place whatever was parsed before the failure.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{

    /**
     * One ListBundle per sprite ID, in stream order; drawFrame indexes it by spriteID.
     */
    private Vector groups;
    /**
     * Holds the eight ByteHolder blocks in the order they were read; every value in tables is an
     * index into this Vector, from 0 to 7.
     */
    private Vector dataBlocks;
    /**
     * Source rectangles in the texture, indexed by a part's type.
     */
    private Bounds2[] cells;
    private byte[] indexMap;
    private String name;

    public SpriteSheet(byte[] data)
    {
        groups = new Vector();
        dataBlocks = new Vector();
        name = "";
        load(data);
    }

    private void load(byte[] data)
    {
        int totalTileDefs = 412 - 353 ^ 0x3b;
        try
        {
            Object in = new DataInputStream(new ByteArrayInputStream(data));
            // The count is a signed byte, so values above 127 come out negative and the array
            // allocation throws, which the catch below reports.
            short cellCount = (short)((DataInputStream) (in)).readByte();
            cells = new Bounds2[cellCount];
            for(int i = 566 - 566; i < cellCount; i++)
            {
                // Each cell is five unsigned bytes, so every coordinate and size lies in 0..255.
                cells[i] = new Bounds2(((DataInputStream) (in)).readUnsignedByte(), ((DataInputStream) (in)).readUnsignedByte(), ((DataInputStream) (in)).readUnsignedByte(), ((DataInputStream) (in)).readUnsignedByte(), ((DataInputStream) (in)).readUnsignedByte());
            }

            short groupCount = ((DataInputStream) (in)).readShort();
            for(int i = 233 - 233; i < groupCount; i++)
            {
                // Each part is two shorts followed by three bytes; level and flag are the last
                // two.
                byte partCount = ((DataInputStream) (in)).readByte();
                Vector baseParts = new Vector();
                Vector overlayParts = new Vector();
                for(int k = 217 - 217; k < partCount; k++)
                {
                    RecordHeader2 part = new RecordHeader2(((DataInputStream) (in)).readShort(), ((DataInputStream) (in)).readShort(), ((DataInputStream) (in)).readByte());
                    part.level = ((DataInputStream) (in)).readByte();
                    part.flag = ((DataInputStream) (in)).readByte();
                    // Flag 0 puts a part in the first list passed to ListBundle, and any other
                    // flag puts it in the second.
                    if(part.flag == 0)
                    {
                        baseParts.addElement(part);
                    } else
                    {
                        overlayParts.addElement(part);
                    }
                }

                groups.addElement(new ListBundle(baseParts, overlayParts));
            }

            short mapSize = ((DataInputStream) (in)).readShort();
            indexMap = new byte[mapSize];
            for(int i = 634 - 634; i < mapSize; i++)
            {
                // Only the low 8 bits of each short survive the cast; for example, 300 becomes 44.
                indexMap[i] = (byte)((DataInputStream) (in)).readShort();
            }

            // Eight blocks follow, each prefixed by a signed length byte, so a block holds at most
            // 127 bytes. They land in dataBlocks at indexes 0 to 7, the range that tables refers
            // to.
            byte block0[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block0);
            Object holder0 = new ByteHolder(block0);
            dataBlocks.addElement(holder0);
            byte block1[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block1);
            Object holder1 = new ByteHolder(block1);
            dataBlocks.addElement(holder1);
            byte block2[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block2);
            Object holder2 = new ByteHolder(block2);
            dataBlocks.addElement(holder2);
            byte block3[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block3);
            Object holder3 = new ByteHolder(block3);
            dataBlocks.addElement(holder3);
            byte block4[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block4);
            Object holder4 = new ByteHolder(block4);
            dataBlocks.addElement(holder4);
            byte block5[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block5);
            Object holder5 = new ByteHolder(block5);
            dataBlocks.addElement(holder5);
            byte block6[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block6);
            Object holder6 = new ByteHolder(block6);
            dataBlocks.addElement(holder6);
            byte block7[] = new byte[((DataInputStream) (in)).readByte()];
            ((DataInputStream) (in)).read(block7);
            Object holder7 = new ByteHolder(block7);
            dataBlocks.addElement(holder7);
        }
        catch(Exception exception)
        {
            // A read failure stops parsing at that point; the object keeps whatever cells, groups
            // and blocks were added before it, and the caller gets no signal.
            exception.printStackTrace();
        }
    }

    public final ByteHolder getBlock(int needed, int row)
    {
        // row selects one of the two rows of tables (0 or 1) and needed a column from 0 to 12. For
        // example, getBlock(3, 1) reads tables[1][3], which is 6, and returns the seventh block.
        return (ByteHolder)dataBlocks.elementAt(tables[row][needed]);
    }

    public final int getValue(int i, int bItems, int bHotspot)
    {
        ByteHolder byteHolder = (ByteHolder)dataBlocks.elementAt(tables[bHotspot][bItems]);
        // Only the upper bound is checked. An index past the end of the block yields 0 (261 - 139
        // is 122, and 122 ^ 0x7a is 0); otherwise the stored byte is returned sign-extended.
        if(i < byteHolder.data.length) {
            return byteHolder.data[i];
        }
        return 261 - 139 ^ 0x7a;
    }

    public final void drawFrame(Graphics g, int spriteID, int x, int y, int orient, Image texture)
    {
        // Without a texture nothing is drawn. The spriteID lookup below sits outside the try, so
        // an unknown ID throws to the caller.
        if(texture == null) {
            return;
        }
        ListBundle bundle = (ListBundle)groups.elementAt(spriteID);
        try
        {
            ListBundle bundle2 = bundle;
            Object ordered = new Vector();
            // Builds one list with all tags first and then all items, so items are painted over
            // tags.
            for(int i = 275 - 275; i < bundle2.tags.size(); i++) {
                ((Vector) (ordered)).addElement(bundle2.tags.elementAt(i));
            }

            for(int j = 305 - 305; j < bundle2.items.size(); j++) {
                ((Vector) (ordered)).addElement(bundle2.items.elementAt(j));
            }

            Vector partList = ((Vector) (ordered));
            int pY = 143 - 143;
            while(pY < partList.size())
            {
                RecordHeader2 part = (RecordHeader2)partList.elementAt(pY);
                Bounds2 bounds = cells[part.type];
                int hx = part.x;
                // hy is the cell width, hw its height, h the source x and transform the source y
                // in the texture.
                int hy = bounds.right;
                int hw = bounds.bottom;
                int h = bounds.left;
                int transform = bounds.top;
                // A source origin beyond the texture edge is reset to 0, and then width and height
                // are trimmed to fit. For example, on a 64-pixel-wide texture, left 50 with width
                // 20 draws only 14 columns.
                if(h > texture.getWidth()) {
                    h = 778 - 778;
                }
                if(transform > texture.getHeight()) {
                    transform = 556 - 556;
                }
                if(h + hy > texture.getWidth()) {
                    hy = texture.getWidth() - h;
                }
                if(transform + hw > texture.getHeight())
                {
                    hw = texture.getHeight() - transform;
                }
                // For orient 2, the mirror transform of drawRegion, the part's x offset is flipped
                // around the anchor: x 5 with width 10 becomes -15, so the part covers -15 to -5.
                if(orient == 967 - 965)
                {
                    hx = -hx - hy;
                }
                // 28 ^ 29 is 1, so level-1 parts get the opposite mirroring: transform 0 when the
                // frame is mirrored and 2 otherwise. Their x offset still follows the frame's
                // orient. Anchor 0 means top-left for drawRegion.
                if(part.level != (28 ^ 29))
                {
                    g.drawRegion(texture, h, transform, hy, hw, orient, x + hx, y + part.y, 914 - 914);
                } else
                {
                    g.drawRegion(texture, h, transform, hy, hw, orient == 1001 - 999 ? 493 - 373 ^ 0x78 : 577 - 575, x + hx, y + part.y, 914 - 914);
                }
                pY++;
            }
        }
        catch(Exception exception)
        {
            // The index works out to 0 (both bracketed terms are 826), so this prints strings[0]
            // followed by name. Parts after the failing one are not drawn.
            System.out.println(strings[(1169 - 483 ^ 0x194) - (811 - 151 ^ 0x1ae)] + name);
            exception.printStackTrace();
        }
    }

    /**
     * Maps 1 to 5 onto themselves (for example, 618 - 412 ^ 0xcc is 2) and any other value to 0.
     */
    private static int pickIndex(int i) {
        switch (i) {
            case 1:
                return 531 - 530;
            case 2:
                return 618 - 412 ^ 0xcc;
            case 3:
                return 176 - 173;
            case 4:
                return 0x84 ^ 0x80;
            case 5:
                return 0xfa ^ 0xff;
            default:
                return 427 - 58 ^ 0x171;
        }
    }

    /**
     * Two rows of 13 block indexes, built in the static initializer: row 0 holds only 0 to 3, and
     * row 1 only 4 to 7.
     */
    private static byte[][] tables;
    private static final String[] strings;

    // XOR-decodes a buffer of length-prefixed strings into the output array
    private static void decodeStrings(String s, int key, String XCryptedStrings[], int outOffset)
    {
        char chars[] = s.toCharArray();
        // Each character is XORed with key ^ mask, where the mask cycles through seven constants
        // by position (c % 7). Since XOR undoes itself, the same routine both encodes and decodes.
        for(int c = 0; c < chars.length; c++)
        {
            int mask;
            switch(c % (435 - 428))
            {
            case 0:
                mask = 9482 - 880;
                break;

            case 1:
                mask = 19289 - 365 ^ 0x1b2;
                break;

            case 2:
                mask = 46403 - 92;
                break;

            case 3:
                mask = 58044 - 313;
                break;

            case 4:
                mask = 0x396 ^ 0x373e;
                break;

            case 5:
                mask = 8897 - 638;
                break;

            default:
                mask = 0x398 ^ 0xc29a;
                break;
            }
            chars[c] ^= key ^ mask;
        }
        for(int inIndex = 0, outIndex = outOffset; inIndex < chars.length;)
        {
            // Each record is a length character followed by that many characters. For example,
            // decoded [2,'a','b',1,'c'] yields "ab" and "c" in two consecutive slots starting at
            // outOffset. More records than slots throw ArrayIndexOutOfBoundsException.
            int strLen = chars[inIndex++];
            XCryptedStrings[outIndex++] = (new String(chars, inIndex, strLen)).intern();
            inIndex += strLen;
        }

    }

    static 
    {
        // 1106 - 431 - (1028 - 354) is 675 - 674, a single slot.
        strings = new String[1106 - 431 - (1028 - 354)];
        // The output offset works out to 0: 356 - 203 is 153, and 153 ^ 153 is 0.
        decodeStrings("", 8420 - 194 - (0x3ab ^ 0x26a) ^ 204 - 119, strings, (0xe6 ^ 0x182) - (407 - 133 ^ 0x1d9) ^ 466 - 313);
        char chars[] = "".toCharArray();
        int popr = (8202 - 50 ^ 0x19f) << (0x16e ^ 0x17e) | 0x19e ^ 0x2dba;
        // Two rows; the assignments below fill columns 0 to 12 in order, even though the index
        // expressions look scrambled.
        byte rows[][] = new byte[0x321 ^ 0x323][];
        int i = 0x35c ^ 0x35c;
        // Row 0 is 13 long (355 ^ 366 is 13) and ends up as {0,0,1,2,3,1,1,1,1,1,1,1,1}.
        byte row0[] = new byte[840 - 485 ^ 0x16e];
        row0[0x19e ^ 0x19e] = 1 ^ 1;
        row0[638 - 408 ^ 0xe7] = 736 - 250 ^ 0x1e6;
        row0[0x102 ^ 0x100] = 0x10f ^ 0x10e;
        row0[378 - 22 ^ 0x167] = 851 - 849;
        row0[0x3a2 ^ 0x3a6] = 0xd2 ^ 0xd1;
        row0[560 - 229 ^ 0x14e] = 0xe7 ^ 0xe6;
        row0[286 - 280] = 290 - 289;
        row0[923 - 916] = 155 - 120 ^ 0x22;
        row0[0xab ^ 0xa3] = 708 - 492 ^ 0xd9;
        row0[84 - 75] = 850 - 411 ^ 0x1b6;
        row0[965 - 955] = 492 - 491;
        row0[319 - 159 ^ 0xab] = 545 - 158 ^ 0x182;
        row0[712 - 432 ^ 0x114] = 46 - 45;
        rows[i] = row0;
        int j = 0x8a ^ 0x8b;
        // Row 1 is 13 long and ends up as {4,4,5,6,7,5,5,5,5,5,5,5,5}; for example, tables[1][4]
        // is 7.
        byte row1[] = new byte[172 - 159];
        row1[0x2eb ^ 0x2eb] = 0x15f ^ 0x15b;
        row1[0x345 ^ 0x344] = 838 - 834;
        row1[802 - 800] = 563 - 558;
        row1[425 - 422] = 530 - 524;
        row1[0x24f ^ 0x24b] = 0x4c ^ 0x4b;
        row1[0x27f ^ 0x27a] = 802 - 797;
        row1[0x6e ^ 0x68] = 0x395 ^ 0x390;
        row1[436 - 429] = 672 - 667;
        row1[464 - 456] = 806 - 435 ^ 0x176;
        row1[641 - 382 ^ 0x10a] = 467 - 462;
        row1[855 - 486 ^ 0x17b] = 129 - 29 ^ 0x61;
        row1[560 - 549] = 853 - 848;
        row1[771 - 330 ^ 0x1b5] = 0x327 ^ 0x322;
        rows[j] = row1;
        // tables is assigned only after both rows are filled.
        tables = rows;
    }
}
