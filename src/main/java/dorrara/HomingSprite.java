/*
 * Moving sprite that homes in on an actor at a fixed speed and plays a looping four-frame
 * animation. The constructor records the start point and the actor, and each update re-reads the
 * actor's position, steers toward it and moves one step. Arrival is reached when both axes have
 * snapped or the sprite is within 10 of the target. On arrival it snaps onto the target, adds
 * overlay 48, sets finished, shows the target's hit points as text and resets the target's speed.
 * paint draws the current frame from a vertical strip in the tile image.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class HomingSprite extends AnimatedSprite10
{
    /** Offset from the sprite to its destination. */
    private int dx;
    private int dy;
    /** Heading towards the destination. */
    private int angle;
    /** Destination X coordinate. */
    private int targetX;
    /** Destination Y coordinate. */
    private int targetY;
    /** Image index for the sprite sheet. */
    private int imageIndex;
    /** Movement speed. */
    private short speed;
    /** Height offset for the Y destination. */
    private short lift;
    /** Direction component for movement. */
    private short stepX;
    /** Direction component for movement. */
    private short stepY;
    /** Target actor to follow. */
    private Actor target4;
    /** X axis has arrived. */
    private boolean reachedX;
    /** Y axis has arrived. */
    private boolean reachedY;
    /** Remaining distance to the destination. */
    private int distX;
    private int distY;
    /** Current animation frame. */
    private int frame6;

    /** Frame sequence. */
    private byte[] frames5;

    /** Current frame index. */
    private byte frameIndex;

    private static final String[] texts = new String[1];
    static 
    {
        final String texts0 = "";
        decodeStrings(texts0, 0xE908, texts, 0);
        int i = 0x411E77EB;
    }


    public HomingSprite(int startX, int startY, Actor target)
    {
        // Each of frames 0 to 3 appears three times, so every image is held for three updates and
        // the cycle repeats every 12 updates.
        byte[] frameData = new byte[12];
        frameData[0] = (byte) 0;
        frameData[1] = (byte) 0;
        frameData[2] = (byte) 0;
        frameData[3] = (byte) 1;
        frameData[4] = (byte) 1;
        frameData[5] = (byte) 1;
        frameData[6] = (byte) 2;
        frameData[7] = (byte) 2;
        frameData[8] = (byte) 2;
        frameData[9] = (byte) 3;
        frameData[10] = (byte) 3;
        frameData[11] = (byte) 3;
        frames5 = frameData;
        this.posX = startX;
        this.posY = startY;
        this.target4 = target;
        // The target is dereferenced here, so it must not be null. That also means the null check
        // in update always sees a target.
        targetX = target4.idX;
        targetY = target4.idY;
        imageIndex = 17;
        speed = (short) 12;
        // This 5 px shift lasts only until the first update, which copies target.idY again without
        // it.
        targetY += 5;
        // update subtracts lift >> 1 from the aim point, and with lift = 1 that is 0, so the
        // sprite aims at the target's exact Y.
        lift = (short) 1;
    }

    @Override
    public final void paint(Graphics g)
    {
        // Source rectangle: x 0, y frame6 times the frame height in typeTable[1], width from
        // typeTable[0]. Transform 0 is no rotation, and anchor 3 (HCENTER | VCENTER) centres the
        // frame on posX, posY.
        if(GameAssets.getTileImage(imageIndex) != null){
            g.drawRegion(GameAssets.getTileImage(imageIndex),
                0, frame6 * SpriteEffect2.typeTable[1][imageIndex],
                SpriteEffect2.typeTable[0][imageIndex],SpriteEffect2.typeTable[1][imageIndex],0,
                posX, posY, 3);
        }
    }

    @Override
    public final void update()
    {

        // frameIndex is incremented before it is read and wraps from 11 to 0, so the first update
        // shows frames5[1].
        frameIndex++;
        if(frameIndex > frames5.length - 1){
                    frameIndex = 0;
        }
        frame6 = frames5[frameIndex]; 
    
        // Re-reading the target every update lets the sprite follow an actor that moves.
        if (target4 != null) {
            targetX = target4.idX;
            targetY = target4.idY;
        }
        // Offsets are truncated to short before atan2 picks the heading toward the aim point.
        dx = (short) (targetX - posX);
        dy = (short) (targetY - (lift >> 1) - posY);
        angle = TrigMath.atan2(dx, dy);
        // Multiplying by speed and shifting right by 10 divides by 1024. For example, a cosine
        // result of 512 gives 12 * 512 >> 10 = 6 px on X.
        stepX = (short) (speed * TrigMath.cos(angle) >> 10);
        stepY = (short) (speed * TrigMath.sin(angle) >> 10);
        posX += stepX;
        posY += stepY;
        distX = TrigMath.abs(posX - targetX);
        distY = TrigMath.abs(posY - targetY);
        // An axis counts as reached once the remaining distance is within that axis's step. It is
        // then snapped to the target coordinate so the sprite does not overshoot.
        if (distX <= stepX) {
            posX = (short) targetX;
            reachedX = true;
        }
        if (distY < stepY) {
            posY = (short) targetY;
            reachedY = true;
        }
        // Arrival needs both axes reached, or a GameAssets.manhattanDistance result of 10 or less.
        // The second test ends the flight even when only one axis has snapped.
        if ((reachedX && reachedY)
                || GameAssets.manhattanDistance(posX, posY, 
                        targetX,targetY) <= 10) {
            posX = targetX;
            posY = targetY;
            EffectList.addOverlay(posX, posY, 48);
            finished = true;
            // The label is texts[0] followed by the target's hitPoints. It is placed at the
            // target's X, at the target's Y plus hitWindow minus 15.
            Game.instance.showText(texts[0] + target4.hitPoints, 0,
                    target4.idX, target4.idY + target4.hitWindow - 15, 1,
                    -2);
            target4.resetSpeed();
        }
        // A trail effect of type 15 is added 5 px above the sprite on even frames. This happens
        // only while the sprite differs from the target on both X and Y.
        if(posX != targetX && posY != targetY && Game.frameCount % 2 == 0){
            EffectList.addEffect(posX, posY - 5, 15);
        }
    }

              /**
               * Returns hash for any value from 1 to 5 and 0 for every other value, so 1 gives 1
               * and 10 gives 0.
               */
              private static int caseValue(int hash) {
          switch (hash) {

              case 1:{
                  return 1;
              }
              

              case 2:{
                  return 2;
              }
              

              case 3:{
                  return 3;
              }
              

              case 4:{
                  return 4;
              }
              

              case 5:{
                  return 5;
              }
              
          }
          return 0;
      }

    /**
     * Decodes a packed string table. Each char is XORed with mask ^ key, using one of seven keys
     * chosen by index mod 7. The chars are then split into length-prefixed records, and each is
     * interned and written to dest starting at destStart.
     */
    private static void decodeStrings(String value, int mask, String[] dest, int destStart) {
        final char[] chars = value.toCharArray();
        int destPos = destStart;

        // XOR-decode characters in-place
        for (int i = 0; i < chars.length; i++) {
            int keyByte;
            switch (i % 7) {
                case 0:
                    keyByte = 21983;
                    break;
                case 1:
                    keyByte = 61035;
                    break;
                case 2:
                    keyByte = 0xFD5A;
                    break;
                case 3:
                    keyByte = 0xCFC2;
                    break;
                case 4:
                    keyByte = 0x5EC2;
                    break;
                case 5:
                    keyByte = 26520;
                    break;
                default:
                    keyByte = 0x7AC0;
                    break;
            }
            chars[i] ^= (mask ^ keyByte); // XOR with combined mask
        }

        // Parse decoded data into strings
        int posDecoded = 0;
        while (posDecoded < chars.length) {
            char len = chars[posDecoded++];
            String s = new String(chars, posDecoded, len); // Read [len] chars
            s = s.intern(); // Deduplicate
            dest[destPos++] = s;
            posDecoded += len; // Move to next string
        }
    }
}
