/*
 * Loads a sprite animation from a byte record in the static registry and draws its frames as
 * pieces cut from one shared image. Each constructor looks up the record keyed by the animation
 * type, and parseData fills the source rectangles, the per-frame part lists, the play sequence and
 * the auxiliary byte arrays. The drawFrame methods render a frame chosen by the caller at a
 * position, optionally mirrored by direction, while the drawCurrent methods render whichever frame
 * update last selected. update steps through the sequence in a play mode fixed by the deadline
 * given at construction, so callers tick update and then draw.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FrameAnimation
{

    /**
     * The deadline picks the play mode: -1 loops with optional pauses, 0 plays once, and any other
     * value loops until that absolute time in milliseconds. Only this constructor stores loop and
     * kindValue. If the registry holds no record for type, frames stays empty and every draw call
     * returns at once.
     */
    public FrameAnimation(int type, long deadlineTime, boolean flag, boolean loop, boolean extraFlag, int extra, byte kindValue)
    {
        frames = new Vector();
        // The one-byte placeholders keep every frameData entry non-null even when no record is
        // parsed; parseData never replaces slot 2, so that slot keeps its placeholder.
        frameData = new byte[4][];
        frameData[0] = new byte[1];
        frameData[1] = new byte[1];
        frameData[2] = new byte[1];
        frameData[3] = new byte[1];
        aniType = 0;
        playMode = 0;
        deadline = deadlineTime;
        aniType = (short)type;
        kind = kindValue;
        // Example: a deadline of now plus 3000 gives mode 2, so update cycles the sequence and
        // sets finished once three seconds have passed.
        if(deadlineTime == -1L)
            playMode = 3;
        else
        if(deadlineTime == 0L)
            playMode = 1;
        else
            playMode = 2;
        looping = loop;
        {
            // The registry is read only here, so the record must be registered before
            // construction; later registry changes do not reach an existing instance.
            RecordHeader2 bundle1 = (RecordHeader2)registry.get(String.valueOf(type));
            if(bundle1 != null){
                parseData(bundle1.data);
            }
        }
    }

    /**
     * Same setup as the full constructor, but looping stays false and kind stays 0.
     */
    public FrameAnimation(int type, long deadlineTime)
    {
        frames = new Vector();
        frameData = new byte[4][];
        frameData[0] = new byte[1];
        frameData[1] = new byte[1];
        frameData[2] = new byte[1];
        frameData[3] = new byte[1];
        aniType = 0;
        playMode = 0;
        deadline = deadlineTime;
        aniType = (short)type;
        if(deadlineTime == -1L)
            playMode = 3;
        else
        if(deadlineTime == 0L)
            playMode = 1;
        else
            playMode = 2;
        {
            RecordHeader2 bundle2 = (RecordHeader2)registry.get(String.valueOf(type));
            if(bundle2 != null){
                parseData(bundle2.data);
            }
        }
    }

    /**
     * The interval is in seconds and is read only in play mode 3; zero or a negative value makes
     * the sequence restart immediately.
     */
    public final void setLoopInterval(byte interval)
    {
        loopInterval = interval;
    }

    /**
     * Leaves deadline at 0 and playMode at 0, which update treats like mode 1: play the sequence
     * once and set finished.
     */
    public FrameAnimation(int type)
    {
        frames = new Vector();
        frameData = new byte[4][];
        frameData[0] = new byte[1];
        frameData[1] = new byte[1];
        frameData[2] = new byte[1];
        frameData[3] = new byte[1];
        aniType = 0;
        playMode = 0;
        aniType = type;
        {
            RecordHeader2 bundle3 = (RecordHeader2)registry.get(String.valueOf(type));
            if(bundle3 != null){
                parseData(bundle3.data);
            }
        }
    }

    /**
     * Reads the record in a fixed order: a signed byte count of rectangles, each five unsigned
     * bytes; a short frame count, each frame a byte part count followed by seven-byte parts; an
     * unsigned byte sequence length with one short per entry; one skipped byte; then three
     * byte-length-prefixed arrays. A truncated record ends in a printed exception, leaving
     * whatever was read so far in place.
     */
    private void parseData(byte bytes[])
    {
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            short rectCount = (short)in.readByte();
            frameRects = new Bounds2[rectCount];
            for(int i = 0; i < rectCount; i++)
                frameRects[i] = new Bounds2(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());

            short frameCount = in.readShort();
            for(int frame = 0; frame < frameCount; frame++)
            {
                byte partCount = in.readByte();
                Vector vector = new Vector();
                Vector vector1 = new Vector();
                for(int part = 0; part < partCount; part++)
                {
                    // The draw methods later read x, y and type from each part, using type as an
                    // index into frameRects, and level to choose mirroring.
                    RecordHeader2 partdata = new RecordHeader2(in.readShort(), in.readShort(), in.readByte());
                    partdata.level = in.readByte();
                    partdata.flag = in.readByte();
                    // Parts with flag 0 go to the first list and all others to the second; the
                    // draw methods read them back through the bundle's items and tags lists.
                    if(partdata.flag == 0)
                        vector.addElement(partdata);
                    else
                        vector1.addElement(partdata);
                }

                frames.addElement(new ListBundle(vector, vector1));
            }

            short sequenceLength = (short)in.readUnsignedByte();
            frameSequence = new byte[sequenceLength];
            for(int i = 0; i < sequenceLength; i++)
                frameSequence[i] = (byte)in.readShort();

            // One byte between the sequence and the first auxiliary array is read and discarded to
            // keep the stream aligned.
            in.readByte();
            byte firstLength = in.readByte();
            frameData[0] = new byte[firstLength];
            for(int i = 0; i < firstLength; i++)
                frameData[0][i] = in.readByte();

            byte secondLength = in.readByte();
            frameData[1] = new byte[secondLength];
            for(int i = 0; i < secondLength; i++)
                frameData[1][i] = in.readByte();

            byte thirdLength = in.readByte();
            // The third length-prefixed array is stored in slot 3, so slot 2 is not touched.
            frameData[3] = new byte[thirdLength];
            for(int i = 0; i < thirdLength; i++)
                frameData[3][i] = in.readByte();

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the items parts of the given frame with (x, y) as origin; a frameIndex at or past the
     * frame count draws nothing. Every part is cut from the single image SpriteStore returns for
     * aniType, and a part is skipped when that image is not loaded.
     */
    public final void drawFrame(Graphics g, int x, int y, int frameIndex, int direction)
    {
        if(frameIndex >= frames.size()){
            return;
        }
        ListBundle bundle = (ListBundle)frames.elementAt(frameIndex);
        try
        {
            Vector parts = bundle.items;
            for(int i = 0; i < parts.size(); i++)
            {
                RecordHeader2 part = (RecordHeader2)parts.elementAt(i);
                Bounds2 rect = frameRects[part.type];
                ImageSlot slot = SpriteStore.getEntry((short)aniType);
                if(slot == null || slot.image == null){
                    continue;
                }
                int offsetX = part.x;
                int srcWidth = rect.right;
                int srcHeight = rect.bottom;
                int srcX = rect.left;
                int srcY = rect.top;
                int imageWidth = slot.image.getWidth();
                int imageHeight = slot.image.getHeight();
                // Clamps the source rectangle to the image: a start past the edge resets to 0 and
                // an overhanging size is cut, so with a 64-pixel-wide image, srcX 50 and width 20
                // gives width 14.
                if(srcX > imageWidth){
                    srcX = 0;
                }
                if(srcY > imageHeight){
                    srcY = 0;
                }
                if(srcX + srcWidth > imageWidth){
                    srcWidth = imageWidth - srcX;
                }
                if(srcY + srcHeight > imageHeight){
                    srcHeight = imageHeight - srcY;
                }
                // Level 1 parts use transform 2, the MIDP Sprite.TRANS_MIRROR value; anchor 0
                // places the region by its top-left corner.
                int transform = part.level == 1 ? 2 : 0;
                // directions 2 and 6 draw the frame mirrored
                if(direction == 2 || direction == 6)
                {
                    if(transform == 2){
                        transform = 0;
                    } else
                    {
                        transform = 2;
                    }
                    // Reflecting the offset around x keeps the part on the opposite side: offset 4
                    // with width 10 spans 4 to 14 normally and -14 to -4 once offsetX becomes -14,
                    // while the toggled transform flips the pixels.
                    offsetX = -(offsetX + srcWidth);
                }
                g.drawRegion(slot.image, srcX, srcY, srcWidth, srcHeight, transform, x + offsetX, y + part.y, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the items parts of currentFrame at their raw offsets, relative to the Graphics'
     * current translation, with no direction mirroring, so only part.level can mirror a part.
     */
    public final void drawCurrent(Graphics g)
    {
        if(currentFrame >= frames.size()){
            return;
        }
        ListBundle bundle = (ListBundle)frames.elementAt(currentFrame);
        try
        {
            Vector parts = bundle.items;
            for(int i = 0; i < parts.size(); i++)
            {
                RecordHeader2 part = (RecordHeader2)parts.elementAt(i);
                Bounds2 rect = frameRects[part.type];
                ImageSlot slot = SpriteStore.getEntry((short)aniType);
                if(slot == null || slot.image == null){
                    continue;
                }
                short transform = 0;
                short offsetX = part.x;
                int srcWidth = rect.right;
                int srcHeight = rect.bottom;
                int srcX = rect.left;
                int srcY = rect.top;
                int imageWidth = slot.image.getWidth();
                int imageHeight = slot.image.getHeight();
                if(srcX > imageWidth){
                    srcX = 0;
                }
                if(srcY > imageHeight){
                    srcY = 0;
                }
                if(srcX + srcWidth > imageWidth){
                    srcWidth = imageWidth - srcX;
                }
                if(srcY + srcHeight > imageHeight){
                    srcHeight = imageHeight - srcY;
                }
                if(part.level == 1){
                    transform = 2;
                } else
                {
                    transform = 0;
                }
                g.drawRegion(slot.image, srcX, srcY, srcWidth, srcHeight, transform, offsetX + 0, part.y + 0, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Same as drawCurrent but walks the frame's tags list instead of items.
     */
    public final void drawCurrentAlt(Graphics g)
    {
        if(currentFrame >= frames.size()){
            return;
        }
        ListBundle bundle = (ListBundle)frames.elementAt(currentFrame);
        try
        {
            Vector parts = bundle.tags;
            for(int i = 0; i < parts.size(); i++)
            {
                RecordHeader2 part = (RecordHeader2)parts.elementAt(i);
                Bounds2 rect = frameRects[part.type];
                ImageSlot slot = SpriteStore.getEntry((short)aniType);
                if(slot == null || slot.image == null){
                    continue;
                }
                short transform = 0;
                short offsetX = part.x;
                int srcWidth = rect.right;
                int srcHeight = rect.bottom;
                int srcX = rect.left;
                int srcY = rect.top;
                int imageWidth = slot.image.getWidth();
                int imageHeight = slot.image.getHeight();
                if(srcX > imageWidth){
                    srcX = 0;
                }
                if(srcY > imageHeight){
                    srcY = 0;
                }
                if(srcX + srcWidth > imageWidth){
                    srcWidth = imageWidth - srcX;
                }
                if(srcY + srcHeight > imageHeight){
                    srcHeight = imageHeight - srcY;
                }
                if(part.level == 1){
                    transform = 2;
                } else
                {
                    transform = 0;
                }
                g.drawRegion(slot.image, srcX, srcY, srcWidth, srcHeight, transform, offsetX + 0, part.y + 0, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Applies drawFrame's origin, clamping and direction mirroring to the frame's tags list
     * instead of items.
     */
    public final void drawFrameAlt(Graphics g, int x, int y, int frameIndex, int direction)
    {
        if(frameIndex >= frames.size()){
            return;
        }
        ListBundle bundle = (ListBundle)frames.elementAt(frameIndex);
        try
        {
            Vector parts = bundle.tags;
            for(int i = 0; i < parts.size(); i++)
            {
                RecordHeader2 part = (RecordHeader2)parts.elementAt(i);
                Bounds2 rect = frameRects[part.type];
                ImageSlot slot = SpriteStore.getEntry((short)aniType);
                if(slot == null || slot.image == null){
                    continue;
                }
                int offsetX = part.x;
                int srcWidth = rect.right;
                int srcHeight = rect.bottom;
                int srcX = rect.left;
                int srcY = rect.top;
                int imageWidth = slot.image.getWidth();
                int imageHeight = slot.image.getHeight();
                if(srcX > imageWidth){
                    srcX = 0;
                }
                if(srcY > imageHeight){
                    srcY = 0;
                }
                if(srcX + srcWidth > imageWidth){
                    srcWidth = imageWidth - srcX;
                }
                if(srcY + srcHeight > imageHeight){
                    srcHeight = imageHeight - srcY;
                }
                int transform = part.level == 1 ? 2 : 0;
                // directions 2 and 6 draw the frame mirrored
                if(direction == 2 || direction == 6)
                {
                    if(transform == 2){
                        transform = 0;
                    } else
                    {
                        transform = 2;
                    }
                    offsetX = -(offsetX + srcWidth);
                }
                g.drawRegion(slot.image, srcX, srcY, srcWidth, srcHeight, transform, x + offsetX, y + part.y, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws currentFrame's items parts offset by (x, y); unlike drawFrame it ignores direction, so
     * only per-part level mirroring applies.
     */
    public final void drawCurrentAt(Graphics g, int x, int y)
    {
        if(currentFrame >= frames.size()){
            return;
        }
        ListBundle bundle = (ListBundle)frames.elementAt(currentFrame);
        try
        {
            Vector parts = bundle.items;
            for(int i = 0; i < parts.size(); i++)
            {
                RecordHeader2 part = (RecordHeader2)parts.elementAt(i);
                Bounds2 rect = frameRects[part.type];
                ImageSlot slot = SpriteStore.getEntry((short)aniType);
                if(slot == null || slot.image == null){
                    continue;
                }
                short transform = 0;
                short offsetX = part.x;
                int srcWidth = rect.right;
                int srcHeight = rect.bottom;
                int srcX = rect.left;
                int srcY = rect.top;
                int imageWidth = slot.image.getWidth();
                int imageHeight = slot.image.getHeight();
                if(srcX > imageWidth){
                    srcX = 0;
                }
                if(srcY > imageHeight){
                    srcY = 0;
                }
                if(srcX + srcWidth > imageWidth){
                    srcWidth = imageWidth - srcX;
                }
                if(srcY + srcHeight > imageHeight){
                    srcHeight = imageHeight - srcY;
                }
                if(part.level == 1){
                    transform = 2;
                } else
                {
                    transform = 0;
                }
                g.drawRegion(slot.image, srcX, srcY, srcWidth, srcHeight, transform, x + offsetX, y + part.y, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * The tags-list counterpart of drawCurrentAt, offsetting each part by (x, y).
     */
    public final void drawCurrentAltAt(Graphics g, int x, int y)
    {
        if(currentFrame >= frames.size()){
            return;
        }
        ListBundle bundle = (ListBundle)frames.elementAt(currentFrame);
        try
        {
            Vector parts = bundle.tags;
            for(int i = 0; i < parts.size(); i++)
            {
                RecordHeader2 part = (RecordHeader2)parts.elementAt(i);
                Bounds2 rect = frameRects[part.type];
                ImageSlot slot = SpriteStore.getEntry((short)aniType);
                if(slot == null || slot.image == null){
                    continue;
                }
                short transform = 0;
                short offsetX = part.x;
                int srcWidth = rect.right;
                int srcHeight = rect.bottom;
                int srcX = rect.left;
                int srcY = rect.top;
                int imageWidth = slot.image.getWidth();
                int imageHeight = slot.image.getHeight();
                if(srcX > imageWidth){
                    srcX = 0;
                }
                if(srcY > imageHeight){
                    srcY = 0;
                }
                if(srcX + srcWidth > imageWidth){
                    srcWidth = imageWidth - srcX;
                }
                if(srcY + srcHeight > imageHeight){
                    srcHeight = imageHeight - srcY;
                }
                if(part.level == 1){
                    transform = 2;
                } else
                {
                    transform = 0;
                }
                g.drawRegion(slot.image, srcX, srcY, srcWidth, srcHeight, transform, x + offsetX, y + part.y, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * The index is advanced before it is read, so the first tick shows frameSequence[1]; until
     * then currentFrame is 0, the first entry of frames. Without a parsed record frameSequence is
     * null and the exception is swallowed, so no frame changes.
     */
    public final void update()
    {
        try
        {
            // 0/1: play once; 2: loop until the deadline; 3: loop, waiting loopInterval seconds between runs if set
            switch(playMode)
            {
            case 0:
            case 1:
                // Example with a sequence of length 3: two ticks show entries 1 and 2, and the
                // third resets the index to 0 and sets finished while currentFrame keeps the last
                // entry.
                sequenceIndex++;
                if(sequenceIndex < frameSequence.length){
                    currentFrame = frameSequence[sequenceIndex];
                }
                if(sequenceIndex >= frameSequence.length)
                {
                    sequenceIndex = 0;
                    finished = true;
                }
                break;

            case 2:
                sequenceIndex++;
                // Wraps straight back to entry 0, so this mode cycles without a gap; finished is
                // set once the deadline passes, but later ticks keep cycling.
                if(sequenceIndex > frameSequence.length - 1){
                    sequenceIndex = 0;
                }
                if(sequenceIndex < frameSequence.length){
                    currentFrame = frameSequence[sequenceIndex];
                }
                if(deadline - System.currentTimeMillis() < 0L){
                    finished = true;
                }
                break;

            case 3:
                sequenceIndex++;
                if(sequenceIndex < frameSequence.length){
                    currentFrame = frameSequence[sequenceIndex];
                }
                // The index may reach length, one tick past the last entry, which holds the last
                // frame; wrapping is decided only once it exceeds length, so with length 4 the
                // check happens at index 5.
                if(sequenceIndex <= frameSequence.length){
                    break;
                }
                if(loopInterval <= 0)
                {
                    sequenceIndex = 0;
                    break;
                }
                // lastLoopTime starts at 0, so the first wrap happens at once; after that a
                // restart waits until more than loopInterval*1000 ms have passed since the
                // previous one, and on the restart tick currentFrame still shows the last entry.
                if(System.currentTimeMillis() - lastLoopTime > (long)(loopInterval * 1000))
                {
                    sequenceIndex = 0;
                    lastLoopTime = System.currentTimeMillis();
                }
                break;
            }
        }
        catch(Exception ignored) { }
    }

    /**
     * One type value keys both the registry record and the SpriteStore image, tying the animation
     * data to its image.
     */
    public int aniType;
    /**
     * Source rectangles in the sprite image, indexed by each part's type.
     */
    private Bounds2 frameRects[];
    private byte frameData[][];
    /**
     * Indices into frames in play order, stepped through by update.
     */
    private byte frameSequence[];
    /**
     * Index into frames used by the drawCurrent methods; only update changes it.
     */
    private byte currentFrame;
    private byte sequenceIndex;
    /**
     * Absolute time in milliseconds from System.currentTimeMillis, read only in play mode 2.
     */
    public long deadline;
    /**
     * Set by update when a run ends or the deadline passes; never cleared in this class.
     */
    public boolean finished;
    private byte playMode;
    /**
     * Stored by the full constructor only; update ignores it and relies on playMode.
     */
    public boolean looping;
    private byte loopInterval;
    /**
     * Shared by every instance; keys are the decimal string of the type, values are RecordHeader2
     * entries whose data holds the record parseData reads.
     */
    public static Hashtable registry = new Hashtable();
    public long timestamp;
    /**
     * Time of the last mode 3 restart, starting at 0.
     */
    private long lastLoopTime;
    /**
     * One ListBundle per parsed frame in record order, indexed by frameIndex and currentFrame.
     */
    public Vector frames;




    private static int mapIndex(int i)
    {
        switch(i)
        {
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
        }
        return 0;
    }

    public byte kind;
}
