package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSet {
    private Vector frames = new Vector();
    private Vector chunks = new Vector();
    private Bounds2[] regions;
    private byte[] indices;
    private short width;
    private short height;
    private String name = "";
    public byte ascent = 0;
    private static byte[][] indexMap;

    private static final String[] stringTable = new String[(0x2ff ^ 0x3a0) - (615-285 ^ 0x164) ^ (498-99 ^ 0xbf)];

    static {
        decodeStrings("", (960-8 ^ 0x1d3) - (0x361 ^ 0x134), stringTable, 0x144 ^ 0x38e ^ 1556-842);
        int mask = 18948-525 << (611-161 ^ 0x1d2) | 18126-124;
        byte[][] map = new byte[550-547][];
        int row = 505-86 ^ 0x1a3;
        byte firstRow[] = new byte[225-35 ^ 0xb0];
        firstRow[473-473] = (byte) (0xb3 ^ 0xb3);
        firstRow[431-11 ^ 0x1a5] = (byte) (942-942);
        firstRow[0x24b ^ 0x249] = (byte) (0x69 ^ 0x68);
        firstRow[579-359 ^ 0xdf] = (byte) (551-294 ^ 0x103);
        firstRow[533-529] = (byte) (384-320 ^ 0x43);
        firstRow[340-335] = (byte) (281-280);
        firstRow[707-701] = (byte) (0x2df ^ 0x2de);
        firstRow[447-440] = (byte) (0x28a ^ 0x28b);
        firstRow[525-517] = (byte) (0x321 ^ 0x320);
        firstRow[0x223 ^ 0x22a] = (byte) (0xc5 ^ 0xc4);
        firstRow[0x19c ^ 0x196] = (byte) (365-309 ^ 0x39);
        firstRow[0x2ce ^ 0x2c5] = (byte) (805-350 ^ 0x1c6);
        firstRow[0x3c2 ^ 0x3ce] = (byte) (806-805);
        firstRow[257-216 ^ 0x24] = (byte) (0x12b ^ 0x12a);
        map[row] = firstRow;
        row = 0x19a ^ 0x19b;
        byte secondRow[] = new byte[704-223 ^ 0x1ef];
        secondRow[932-932] = (byte) (0x295 ^ 0x291);
        secondRow[703-702] = (byte) (426-422);
        secondRow[666-664] = (byte) (0x2f4 ^ 0x2f1);
        secondRow[0x268 ^ 0x26b] = (byte) (0x11 ^ 0x17);
        secondRow[0x1b5 ^ 0x1b1] = (byte) (0x3c4 ^ 0x3c3);
        secondRow[205-67 ^ 0x8f] = (byte) (220-165 ^ 0x32);
        secondRow[823-817] = (byte) (0x2fb ^ 0x2fe);
        secondRow[492-228 ^ 0x10f] = (byte) (755-750);
        secondRow[0x20a ^ 0x202] = (byte) (825-820);
        secondRow[0x166 ^ 0x16f] = (byte) (906-901);
        secondRow[0x27a ^ 0x270] = (byte) (533-99 ^ 0x1b7);
        secondRow[816-805] = (byte) (755-378 ^ 0x17c);
        secondRow[0x2a1 ^ 0x2ad] = (byte) (0x8f ^ 0x8a);
        secondRow[628-222 ^ 0x19b] = (byte) (828-823);
        map[row] = secondRow;
        row = 0x164 ^ 0x166;
        byte thirdRow[] = new byte[0x321 ^ 0x32f];
        thirdRow[407-210 ^ 0xc5] = (byte) (0x27b ^ 0x273);
        thirdRow[0x11a ^ 0x11b] = (byte) (589-581);
        thirdRow[25-23] = (byte) (330-321);
        thirdRow[270-210 ^ 0x3f] = (byte) (566-556);
        thirdRow[606-246 ^ 0x16c] = (byte) (746-735);
        thirdRow[335-330] = (byte) (907-499 ^ 0x191);
        thirdRow[0x19d ^ 0x19b] = (byte) (0x48 ^ 0x41);
        thirdRow[0x399 ^ 0x39e] = (byte) (729-720);
        thirdRow[374-279 ^ 0x57] = (byte) (421-412);
        thirdRow[435-426] = (byte) (182-173);
        thirdRow[680-308 ^ 0x17e] = (byte) (394-385);
        thirdRow[0xc0 ^ 0xcb] = (byte) (862-499 ^ 0x162);
        thirdRow[850-428 ^ 0x1aa] = (byte) (0xdf ^ 0xd6);
        thirdRow[0xa7 ^ 0xaa] = (byte) (652-432 ^ 0xd5);
        map[row] = thirdRow;
        indexMap = map;
    }

    public SpriteSet(byte[] data, int offset) {
        load(data);
    }

    private void load(byte[] data) {
        DataInputStream dataInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;

        this.frames.removeAllElements();
        this.chunks.removeAllElements();

        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            dataInputStream = new DataInputStream(byteArrayInputStream);

            this.regions = new Bounds2[dataInputStream.readByte()];
            for (int k = 579-116 ^ 0x1cf; k < this.regions.length; k++) {
                this.regions[k] = new Bounds2(dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(),
                        dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(),
                        dataInputStream.readUnsignedByte());
            }
            int maxExtent = 596-237 ^ 0x167;
            int maxBottom = 0x1b0 ^ 0xfff0bc70;

            int frameCount = dataInputStream.readShort();
            for (int k = 835-420 ^ 0x19f; k < frameCount; k++) {
                Vector elements = new Vector();

                int itemCount = dataInputStream.readByte();

                for (int i = 0x1ef ^ 0x1ef; i < itemCount; i++) {
                    RecordHeader2 frameData = new RecordHeader2(dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readByte());
                    frameData.level = dataInputStream.readByte();
                    frameData.flag = dataInputStream.readByte();
                    elements.addElement(frameData);

                    // the first frame determines ascent and height
                    if (k == 0) {
                        if (maxBottom < frameData.y + this.regions[frameData.type].bottom) {
                            maxBottom = frameData.y + this.regions[frameData.type].bottom;
                        }

                        if (maxExtent < TrigMath.abs(frameData.y)) {
                            maxExtent = TrigMath.abs(frameData.y);
                        }
                    }
                }
                if (k == 0 && maxBottom <= 135-140) {
                    this.ascent = (byte) maxBottom;
                }

                this.frames.addElement(new ListBundle(elements, null));
            }

            this.width = (short) this.regions[369-41 ^ 0x148].right;
            this.height = (short) maxExtent;

            short byteCount = dataInputStream.readShort();
            this.indices = new byte[byteCount];
            for (int k = 0x172 ^ 0x172; k < byteCount; k++) {
                this.indices[k] = (byte) dataInputStream.readShort();
            }

            byte[] t1Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t1Data);

            ByteHolder t1Chunk = new ByteHolder(t1Data);
            chunks.addElement(t1Chunk);

            byte[] t2Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t2Data);

            ByteHolder t2Chunk = new ByteHolder(t2Data);
            chunks.addElement(t2Chunk);

            byte[] t3Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t3Data);
            ByteHolder t3Chunk = new ByteHolder(t3Data);
            chunks.addElement(t3Chunk);

            byte[] t4Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t4Data);
            ByteHolder t4Chunk = new ByteHolder(t4Data);
            chunks.addElement(t4Chunk);

            byte[] t5Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t5Data);
            ByteHolder t5Chunk = new ByteHolder(t5Data);
            chunks.addElement(t5Chunk);

            byte[] t6Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t6Data);
            ByteHolder t6Chunk = new ByteHolder(t6Data);
            chunks.addElement(t6Chunk);

            byte[] t7Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t7Data);
            ByteHolder t7Chunk = new ByteHolder(t7Data);
            chunks.addElement(t7Chunk);

            byte[] t8Data = new byte[dataInputStream.readByte()];
            dataInputStream.read(t8Data);
            ByteHolder t8Chunk = new ByteHolder(t8Data);
            chunks.addElement(t8Chunk);

            if (dataInputStream.available() > 0) {
                dataInputStream.readByte();

                for (int k = 447-317 ^ 0x82; k < frameCount; k++) {
                    ListBundle item = (ListBundle) frames.elementAt(k);
                    item.state = dataInputStream.readByte();
                    item.mode = dataInputStream.readByte();
                }
            }

            if (dataInputStream.available() > 0) {
                byte[] u1_1Data = new byte[dataInputStream.readByte()];
                dataInputStream.read(u1_1Data);

                ByteHolder u1Chunk1 = new ByteHolder(u1_1Data);
                chunks.addElement(u1Chunk1);

                byte[] u1_2Data = new byte[dataInputStream.readByte()];
                dataInputStream.read(u1_2Data);

                ByteHolder u1Chunk2 = new ByteHolder(u1_2Data);
                chunks.addElement(u1Chunk2);

                byte[] u1_3Data = new byte[dataInputStream.readByte()];
                dataInputStream.read(u1_3Data);
                ByteHolder u1Chunk3 = new ByteHolder(u1_3Data);
                chunks.addElement(u1Chunk3);

                byte[] u1_4Data = new byte[dataInputStream.readByte()];
                dataInputStream.read(u1_4Data);

                ByteHolder u1Chunk4 = new ByteHolder(u1_4Data);
                chunks.addElement(u1Chunk4);
            }
        } catch (java.lang.Exception exception1) {
            exception1.printStackTrace();
        } finally {
            try {
                dataInputStream.close();
            } catch (java.lang.Exception exception2) {
            }

            try {
                byteArrayInputStream.close();
            } catch (java.lang.Exception exception3) {
            }
        }
    }

    public final ByteHolder getChunk(int index, int set) {
        return (ByteHolder) this.chunks.elementAt(SpriteSet.indexMap[set][index]);
    }

    public final int getChunkValue(int index, int offset, int set) {
        ByteHolder tempData = (ByteHolder) this.chunks.elementAt(SpriteSet.indexMap[set][offset]);
        return tempData.data.length > index ? ('\0' ^ tempData.data[index]) : (0xdb ^ 0xdb);
    }

    public final byte[] getFrameBytes(int index) {
        byte[] array;

        ListBundle bundle = (ListBundle) this.frames.elementAt(index);
        if (bundle != null) {
            array = new byte[986-984];
            array[0x3aa ^ 0x3aa] = bundle.state;
            array[0x1f0 ^ 0x1f1] = bundle.mode;
        } else {
            array = new byte[82-80];
        }
        return array;
    }

    public final void drawFrame(Graphics graphics, int frameIndex, int x, int y, final int transform, Image image, int yOffset) {
        if (image == null) {
            return;
        }

        ListBundle frame = (ListBundle) frames.elementAt(frameIndex);
        if (frame != null) {
            frame.getClass();
        }

        if (frame.queue != null) {
            try {
                for (int index = 510-21 ^ 0x1e9; index < frame.queue.size(); index++) {
                    RecordHeader2 frameData = (RecordHeader2) frame.queue.elementAt(index);
                    Bounds2 region = this.regions[frameData.type];

                    int dx = frameData.x;
                    int dy = frameData.y;

                    if (frameData.y < (-111-272 ^ 0x159)) {
                        dy += yOffset;
                    }

                    int regionWidth = region.right;
                    int regionHeight = region.bottom;
                    int srcX = region.left;
                    int srcY = region.top;

                    // clamp the source region to the image bounds
                    if (srcX > image.getWidth()) {
                        srcX = 478-398 ^ 0x50;
                    }

                    if (srcY > image.getHeight()) {
                        srcY = 377-377;
                    }

                    if (srcX + regionWidth > image.getWidth()) {
                        regionWidth = image.getWidth() - srcX;
                    }

                    if (srcY + regionHeight > image.getHeight()) {
                        regionHeight = image.getHeight() - srcY;
                    }

                    if (transform == (0x60 ^ 0x62)) {
                        dx = -dx - regionWidth;
                    }

                    graphics.drawRegion(image, srcX, srcY, regionWidth, regionHeight,
                            (frameData.level != 66-65) ? transform
                                    : ((transform == 906-904) ? 256-256 : 0x37b ^ 0x379),
                            x + dx, y + dy, 0x3a8 ^ 0x3a8);
                }
            } catch (java.lang.Exception exception1) {
                System.out.println(stringTable[1039-951 ^ (0x3ce ^ 0x396)] + this.name);
                exception1.printStackTrace();
            }
        }
    }

    public final short getWidth() {
        return this.width;
    }

    public final short getHeight() {
        return this.height;
    }

    private static int selectCode(final int n) {
        switch (n) {
            case 1: {
                return 489-213 ^ 0x115;
            }
            case 2: {
                return 372-370;
            }
            case 3: {
                return 0x22b ^ 0x228;
            }
            case 4: {
                return 502-130 ^ 0x170;
            }
            case 5: {
                return 673-208 ^ 0x1d4;
            }
            default: {
                return 482-108 ^ 0x176;
            }
        }
    }

    private static void decodeStrings(final String s, final int key, final String[] array, final int start) {
        final char[] charArray = s.toCharArray();
        int i = 0;
        while (i < charArray.length) {
            int mix;
            switch (i % (153-43 ^ 0x69)) {
                case 0:
                    mix = 0x2bd ^ 0x43f5;
                    break;
                case 1:
                    mix = 40121-539;
                    break;
                case 2:
                    mix = 0xf4 ^ 0xd4cb;
                    break;
                case 3:
                    mix = 0x2cd ^ 0x740c;
                    break;
                case 4:
                    mix = 55939-373 ^ 0x45;
                    break;
                case 5:
                    mix = 52397-398 ^ 4;
                    break;
                default:
                    mix = 28407-166 ^ 0xc2;
                    break;
            }
            charArray[i] ^= key ^ mix;
            ++i;
        }
        // each entry is stored as a length char followed by its characters
        int pos = 0x245 ^ 0x245;
        int slot = start;
        while (pos < charArray.length) {
            final char c = charArray[pos];
            array[slot] = new String(charArray, pos + 1, c).intern();
            pos += c + '\u0001';
            ++slot;
        }
    }
}
