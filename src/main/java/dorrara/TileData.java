/*
 * Parses a packed binary tile description and draws groups of sprite-sheet regions from it. The
 * constructor reads, in fixed order: rectangles, rows of placed entries, an index map, two skipped
 * bytes, and four length-prefixed byte blocks. getBlob and valueAt reach those blocks through the
 * static lookup table, and drawGroup draws one row by resolving each entry's rectangle. A parse
 * error is caught and printed, so fields not yet reached keep their defaults.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileData {

    private Vector groups = new Vector();
    private Vector blobs = new Vector();
    private Bounds2[] rects;
    public byte[] indexMap;
    // Maps a type index to one of the four byte blocks.
    private static byte[] lookup;

    static {
        // Types 0 and 1 use block 0, types 2 and 5 to 8 use block 1, type 3 uses block 2, and type
        // 4 uses block 3. Type indexes of 9 or more throw.
        byte[] typeTable = new byte[9];
        typeTable[0] = 0;
        typeTable[1] = 0;
        typeTable[2] = 1;
        typeTable[3] = 2;
        typeTable[4] = 3;
        typeTable[5] = 1;
        typeTable[6] = 1;
        typeTable[7] = 1;
        typeTable[8] = 1;
        lookup = typeTable;
    }

    public TileData(byte[] rawBytes) {
        try {
            DataInputStream dist = new DataInputStream(new ByteArrayInputStream(rawBytes));

            // The count is a signed byte, so at most 127. A higher stored value becomes negative,
            // and the array allocation throws into the catch below.
            short numberOfRectangles = (short) dist.readByte();

            rects = new Bounds2[numberOfRectangles];
            for (int i = 0; i < numberOfRectangles; i++) {
                // Each rectangle takes five unsigned bytes; drawGroup uses left, top, right and
                // bottom as the source x, y, width and height.
                rects[i] = new Bounds2(dist.readUnsignedByte(), dist.readUnsignedByte(), dist.readUnsignedByte(), dist.readUnsignedByte(), dist.readUnsignedByte());
            }
            short numberOfRows = dist.readShort();

            for (int i = 0; i < numberOfRows; i++) {
                // A negative per-row count simply yields an empty row.
                byte numberOfItemsPerLine = dist.readByte();

                Vector listToAdd = new Vector();
                for (int j = 0; j < numberOfItemsPerLine; j++) {
                    // Each entry is two shorts and a type byte; the type later indexes rects.
                    RecordHeader2 blscp = new RecordHeader2(dist.readShort(), dist.readShort(), dist.readByte());
                    listToAdd.addElement(blscp);
                }
                groups.addElement(new ListBundle(listToAdd));
            }
            short indexMapSize = dist.readShort();
            indexMap = new byte[indexMapSize];
            for (int i = 0; i < indexMapSize; i++) {
                // Each entry is stored as a short, but only its low byte is kept.
                indexMap[i] = (byte) dist.readShort();
            }
            dist.readByte();
            dist.readByte();

            // Block sizes are signed bytes, so at most 127. If fewer bytes remain than asked for,
            // the tail of the buffer stays zero.
            byte sizeOfFloorBlock = dist.readByte();
            byte[] tmp = new byte[sizeOfFloorBlock];
            dist.read(tmp);
            ByteHolder floorBlock = new ByteHolder(tmp);

            blobs.addElement(floorBlock);

            byte sizeOfWallBlock = dist.readByte();
            byte[] tmp2 = new byte[sizeOfWallBlock];
            dist.read(tmp2);
            ByteHolder wallBlock = new ByteHolder(tmp2);

            blobs.addElement(wallBlock);

            byte sizeOfBlock3 = dist.readByte();
            byte[] tmp3 = new byte[sizeOfBlock3];
            dist.read(tmp3);
            ByteHolder block3 = new ByteHolder(tmp3);

            blobs.addElement(block3);

            byte sizeOfBlock4 = dist.readByte();
            byte[] tmp4 = new byte[sizeOfBlock4];
            dist.read(tmp4);
            ByteHolder block4 = new ByteHolder(tmp4);

            blobs.addElement(block4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final ByteHolder getBlob(int index) {
        return (ByteHolder) blobs.elementAt(lookup[index]);
    }

    public final int valueAt(int index, int typeIndex) {
        ByteHolder b = (ByteHolder) blobs.elementAt(lookup[typeIndex]);

        // An index past the block's end gives 0 instead of throwing; stored bytes are returned
        // sign-extended.
        if (index < b.data.length) {
            return b.data[index];
        } else {
            return 0;
        }
    }

    public final void drawGroup(Graphics g, int rowIndex, int originX, int originY, int flip, Image sheet) {
        // With no sheet loaded nothing is drawn; an out-of-range row index throws before the try.
        if (sheet != null) {
            ListBundle row = (ListBundle) groups.elementAt(rowIndex);
            try {
                for (int i = 0; i < row.items.size(); i++) {
                    RecordHeader2 it = (RecordHeader2) row.items.elementAt(i);
                    Bounds2 rect = rects[it.type];

                    int drawX = it.x;
                    // Flip 2 is the MIDP horizontal mirror transform. It is paired with negating
                    // the offset minus the width, so x=10 and width 16 draws at -26, spanning -26
                    // to -10 and mirroring 10 to 26.
                    if (flip == 2) {
                        drawX = -drawX - rect.right;
                    }
                    g.drawRegion(sheet, rect.left, rect.top, rect.right, rect.bottom, flip, originX + drawX, originY + it.y, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static int codeFor(int key) {
        switch (key) {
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
}
