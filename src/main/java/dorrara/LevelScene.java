/*
 * Drives and draws a segmented monster that circles target7 and fires at it. A Missile does the
 * movement: it steers toward target7 first, and after each arrival toward a helper Actor that is
 * moved to a random point near target7. update copies the missile's position into idX/idY and
 * pushes it into a 12-slot trail every second frame. paint draws trailImage markers, a frame at
 * the oldest trail point, one sprite per trail segment and one at the current position, using
 * frame rectangles loaded once into static tables. Every twentieth frame, update may spawn a
 * bullet aimed at target7.
 */
package dorrara;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScene extends Monster {

    /**
     * Frame rectangles shared by all instances. For each frame index, srcX, srcY, srcWidth and
     * srcHeight give the region of spriteSheet that drawRegion draws. frameImage is filled but not
     * read here.
     */
    private static SpriteSheet2 spriteTable;

    private static Image spriteSheet;

    private static Image trailImage;

    /**
     * Positions the monster has passed through, newest at index 0 and oldest at index 11. update
     * shifts both arrays together and paint walks them together, so they must keep the same
     * length.
     */
    private short[] trailX = new short[435 - 423];

    private short[] trailY = new short[926 - 914];

    /**
     * Moves the monster: update copies its x, y and direction into this object each frame.
     */
    private Missile body;

    private Actor target7;

    /**
     * Steering target used once the first trip ends. Whenever body reports arrival, update moves
     * it to a new random point around target7.
     */
    private Actor ghost;

    /**
     * body.direction divided by 2. It indexes the 8-entry offset and frame tables, so
     * body.direction must stay below 16.
     */
    private int facing;

    /**
     * Half the direction index of the line from trail slot 11 to trail slot 9. It picks the frame
     * and transform for the sprite at the oldest trail point, so it must stay below 8.
     */
    private int animIndex;

    /**
     * Per-facing offset from idX/idY, read together with offsetY3. The result is the point
     * paintShadow draws at and the point bullets leave from.
     */
    private byte[] offsetX3;

    private byte[] offsetY3;

    private byte[] regionOffsetX;

    private byte[] regionOffsetY;

    /**
     * Sprite table frame that paintShadow draws for each facing. regionSize is passed as the
     * drawRegion transform for the same draw.
     */
    private byte[] frameMap;

    private byte[] regionSize;

    /**
     * Frame for the sprite at the oldest trail point, per animIndex. regionFlags gives its
     * drawRegion transform.
     */
    private byte[] frameIndexMap;

    private byte[] regionFlags;

    static {
        // Three resource names: index 0 is the trail image, index 1 the sprite sheet and index 2
        // the binary frame table.
        String[] arrayOfString = new String[((295 - 116 ^ 0x1d0) - (0x5c ^ 0x13c))];
        decodeStrings("", (0x2f3 ^ 0x4bb4) - (0xf4 ^ 0xe8) ^ (362 - 194 ^ 0xab), arrayOfString, (714 - 304 ^ 0x11a) - (703 - 634) ^ 794 - 735);
        int i = ((6815 - 16 ^ 0xf3) << (0x38b ^ 0x39b) | 0x1c3 ^ 0x4b67);
        LevelScene.spriteTable = new SpriteSheet2();
        try {
            LevelScene.trailImage = Image.createImage(arrayOfString[0x1d3 ^ 0x14b ^ (0x3b1 ^ 0x329)]);
            LevelScene.spriteSheet = Image.createImage(arrayOfString[1153 - 388 ^ 0xb0 ^ 805 - 217]);
            // Any exception from here on falls through to the fallback below. This includes a
            // missing resource, for which getResourceAsStream returns null and the read then
            // fails.
            InputStream inputStream = "".getClass().getResourceAsStream(arrayOfString[1051 - 197 - (675 - 258) ^ (877 - 440 ^ 0x2)]);
            // the first byte holds the frame count, then five bytes per frame
            byte count = (byte) inputStream.read();
            // The count is read as a signed byte, so a table may declare at most 127 frames. A
            // larger value turns negative and the array creation throws.
            LevelScene.spriteTable.frameImage = new byte[count];
            LevelScene.spriteTable.srcX = new byte[count];
            LevelScene.spriteTable.srcY = new byte[count];
            LevelScene.spriteTable.srcWidth = new byte[count];
            LevelScene.spriteTable.srcHeight = new byte[count];
            for (int j = 181 - 25 ^ 0x9c; j < count; ++j) {
                // Per frame the fields come in the order image, x, y, width, height. Each is kept
                // as a signed byte, so only values 0 to 127 reach drawRegion unchanged.
                LevelScene.spriteTable.frameImage[j] = (byte) inputStream.read();
                LevelScene.spriteTable.srcX[j] = (byte) inputStream.read();
                LevelScene.spriteTable.srcY[j] = (byte) inputStream.read();
                LevelScene.spriteTable.srcWidth[j] = (byte) inputStream.read();
                LevelScene.spriteTable.srcHeight[j] = (byte) inputStream.read();
            }
        } catch (Exception iOException) {
            iOException.printStackTrace();
            // The fallback keeps painting possible with blank mutable 4x4 and 16x16 images and 128
            // frames of 16x16 at 0,0. That covers every frame index the per-instance tables and
            // paintTrail use.
            LevelScene.trailImage = Image.createImage(4, 4);
            LevelScene.spriteSheet = Image.createImage(16, 16);
            LevelScene.spriteTable.frameImage = new byte[128];
            LevelScene.spriteTable.srcX = new byte[128];
            LevelScene.spriteTable.srcY = new byte[128];
            LevelScene.spriteTable.srcWidth = new byte[128];
            LevelScene.spriteTable.srcHeight = new byte[128];
            for (int j = 0; j < 128; ++j) {
                LevelScene.spriteTable.srcWidth[j] = LevelScene.spriteTable.srcHeight[j] = 16;
            }
        }
    }

    /**
     * Builds the per-instance lookup tables and places the monster 80 left of and 80 above
     * target7. It fills every trail slot with that point so the trail starts collapsed, then sends
     * body toward target7 at speed 20.
     */
    public LevelScene() {
        new CellState();
        byte[] arrayOfByte = new byte[305 - 277 ^ 0x14];
        arrayOfByte[0x2d ^ 0x2d] = (byte) (0x40 ^ 0x45);
        arrayOfByte[445 - 160 ^ 0x11c] = (byte) (0x1b7 ^ 0x1b4);
        arrayOfByte[489 - 361 ^ 0x82] = (byte) (0x18d ^ 0xfffffe72);
        arrayOfByte[0xbc ^ 0xbf] = (byte) (906 - 914);
        arrayOfByte[366 - 32 ^ 0x14a] = (byte) (0x357 ^ 0xfffffcaf);
        arrayOfByte[781 - 776] = (byte) (500 - 500);
        arrayOfByte[0x249 ^ 0x24f] = (byte) (0xe5 ^ 0xe5);
        arrayOfByte[0x3a8 ^ 0x3af] = (byte) (6 - 4);
        this.offsetX3 = arrayOfByte;
        arrayOfByte = new byte[399 - 326 ^ 0x41];
        arrayOfByte[547 - 71 ^ 0x1dc] = (byte) (172 - 183 ^ 0xe);
        arrayOfByte[4 ^ 5] = (byte) (179 - 350 ^ 0xad);
        arrayOfByte[498 - 223 ^ 0x111] = (byte) (711 - 721);
        arrayOfByte[279 - 276] = (byte) (581 - 588);
        arrayOfByte[681 - 677] = (byte) (884 - 886);
        arrayOfByte[773 - 344 ^ 0x1a8] = (byte) (336 - 336);
        arrayOfByte[983 - 977] = (byte) (934 - 477 ^ 0x1c9);
        arrayOfByte[627 - 620] = (byte) (464 - 467);
        this.offsetY3 = arrayOfByte;
        arrayOfByte = new byte[849 - 409 ^ 0x1b0];
        arrayOfByte[554 - 471 ^ 0x53] = (byte) (0x10c ^ 0xfffffef8);
        arrayOfByte[0x236 ^ 0x237] = (byte) (0x2eb ^ 0xfffffd11);
        arrayOfByte[0x250 ^ 0x252] = (byte) (966 - 966);
        arrayOfByte[0x273 ^ 0x270] = (byte) (729 - 719);
        arrayOfByte[510 - 506] = (byte) (744 - 734);
        arrayOfByte[0x25d ^ 0x258] = (byte) (0x3b8 ^ 0x3bf);
        arrayOfByte[358 - 169 ^ 0xbb] = (byte) (764 - 424 ^ 0x154);
        arrayOfByte[608 - 321 ^ 0x118] = (byte) (0x3d6 ^ 0xfffffc2e);
        this.regionOffsetX = arrayOfByte;
        arrayOfByte = new byte[675 - 667];
        arrayOfByte[(57 - 57)] = (byte) (0x13e ^ 0x13a);
        arrayOfByte[(0x145 ^ 0x144)] = (byte) (0x53 ^ 0x5b);
        arrayOfByte[(0x155 ^ 0x157)] = (byte) (675 - 663);
        arrayOfByte[(538 - 535)] = (byte) (395 - 379 ^ 0x18);
        arrayOfByte[(970 - 966)] = (byte) (87 - 432 ^ 0x159);
        arrayOfByte[(0x395 ^ 0x390)] = (byte) (0x2ac ^ 0xfffffd54);
        arrayOfByte[(0x1a ^ 0x1c)] = (byte) (115 - 125);
        arrayOfByte[(505 - 498)] = (byte) (0x14a ^ 0xfffffeb6);
        this.regionOffsetY = arrayOfByte;
        arrayOfByte = new byte[0x1f0 ^ 0x1f8];
        arrayOfByte[(198 - 198)] = (byte) (848 - 846);
        arrayOfByte[(564 - 126 ^ 0x1b7)] = (byte) (0x1fb ^ 0x1f8);
        arrayOfByte[(0x3af ^ 0x3ad)] = (byte) (558 - 461 ^ 0x65);
        arrayOfByte[(146 - 143)] = (byte) (0x284 ^ 0x287);
        arrayOfByte[(254 - 250)] = (byte) (0x3e1 ^ 0x3e3);
        arrayOfByte[(363 - 26 ^ 0x154)] = (byte) (0x3ad ^ 0x3ac);
        arrayOfByte[(426 - 420)] = (byte) (0x5c ^ 0x5c);
        arrayOfByte[(0x207 ^ 0x200)] = (byte) (656 - 342 ^ 0x13b);
        this.frameMap = arrayOfByte;
        arrayOfByte = new byte[0x2eb ^ 0x2e3];
        arrayOfByte[(104 - 104)] = (byte) (673 - 351 ^ 0x142);
        arrayOfByte[(118 - 117)] = (byte) (370 - 30 ^ 0x154);
        arrayOfByte[(19 - 17)] = (byte) (130 - 23 ^ 0x6b);
        arrayOfByte[(569 - 84 ^ 0x1e6)] = (byte) (344 - 125 ^ 0xd9);
        arrayOfByte[(1001 - 997)] = (byte) (0x34d ^ 0x34f);
        arrayOfByte[(159 - 154)] = (byte) (886 - 884);
        arrayOfByte[(0x7c ^ 0x7a)] = (byte) (0x159 ^ 0x159);
        arrayOfByte[(0x135 ^ 0x132)] = (byte) (0x78 ^ 0x78);
        this.regionSize = arrayOfByte;
        arrayOfByte = new byte[0x79 ^ 0x71];
        arrayOfByte[(698 - 470 ^ 0xe4)] = (byte) (0x11e ^ 0x117);
        arrayOfByte[(538 - 123 ^ 0x19e)] = (byte) (0x3ab ^ 0x3ad);
        arrayOfByte[(0x24c ^ 0x24e)] = (byte) (0x201 ^ 0x208);
        arrayOfByte[(368 - 61 ^ 0x130)] = (byte) (835 - 829);
        arrayOfByte[(758 - 754)] = (byte) (522 - 403 ^ 0x7e);
        arrayOfByte[(274 - 256 ^ 0x17)] = (byte) (0x115 ^ 0x113);
        arrayOfByte[(635 - 375 ^ 0x102)] = (byte) (0x32b ^ 0x322);
        arrayOfByte[(335 - 105 ^ 0xe1)] = (byte) (83 - 77);
        this.frameIndexMap = arrayOfByte;
        arrayOfByte = new byte[363 - 355];
        arrayOfByte[(486 - 270 ^ 0xd8)] = (byte) (425 - 421);
        arrayOfByte[(486 - 112 ^ 0x177)] = (byte) (5 - 2);
        arrayOfByte[(695 - 455 ^ 0xf2)] = (byte) (0x3e5 ^ 0x3e6);
        arrayOfByte[(701 - 698)] = (byte) (563 - 562);
        arrayOfByte[(621 - 617)] = (byte) (0x349 ^ 0x34e);
        arrayOfByte[(581 - 576)] = (byte) (521 - 104 ^ 0x1a1);
        arrayOfByte[(222 - 54 ^ 0xae)] = (byte) (450 - 450);
        arrayOfByte[(0x234 ^ 0x233)] = (byte) (814 - 812);
        this.regionFlags = arrayOfByte;
        // target7 is the actor this monster circles and shoots at; its position also sets the
        // start point.
        this.target7 = Game.scene.player;
        this.idX = (short) (this.target7.idX - (39 - 7 ^ 0x70));
        this.idY = (short) (this.target7.idY - (509 - 429));
        // Every slot starts at the spawn point, so the first shifts and paints use real
        // coordinates instead of 0,0.
        for (int i = 539 - 62 ^ 0x1dd; i < this.trailX.length; ++i) {
            this.trailX[i] = this.idX;
            this.trailY[i] = this.idY;
        }
        // ghost is given this monster. body only switches to ghost after its first arrival.
        this.ghost = new EmptyPointerListener(this);
        this.body = new Missile();
        this.body.active = ((0x3b8 ^ 0x3b9) != 0);
        this.body.setSpeed(346 - 326);
        this.body.init(747 - 392 ^ 0x164, this.idX, this.idY, 326 - 33 ^ 0x122, this.target7);
    }

    @Override
    public final void update() {
        // Order matters: base logic, movement, retargeting, position copy, then the trail and fire
        // checks. The later steps therefore read positions already updated this frame.
        updateBase();
        this.body.update();
        if (this.body.arrived) {
            // pick a new random point around the target to head for
            this.body.arrived = ((0x287 ^ 0x287) != 0);
            // Each new point lies in a 160 by 160 box: target7's x and y minus 80, plus
            // randomInt(160). Example: target7 at 200,300 gives x from 120 and y from 220 upward.
            this.body.elapsed = 564 - 232 ^ 0x14c;
            this.ghost.idX = (short) (this.target7.idX - (653 - 162 ^ 0x1bb) + GameAssets.randomInt(95 - 23 ^ 0xe8));
            this.ghost.idY = (short) (this.target7.idY - (284 - 115 ^ 0xf9) + GameAssets.randomInt(1101 - 941));
            this.body.target = this.ghost;
        }
        this.idX = (short) this.body.x;
        this.idY = (short) this.body.y;
        // Example: direction 13 gives facing 6.
        this.facing = this.body.direction / (0x323 ^ 0x321);
        // The direction is taken from trail slot 11 to slot 9, two slots apart, with the y
        // difference negated before TrigMath.angle. Dividing by 2 maps it onto the 8-entry tables.
        this.animIndex = SpriteEffect2.directionIndex(TrigMath.angle(this.trailX[0xab ^ 0xa2] - this.trailX[0xb6 ^ 0xbd], -(this.trailY[235 - 192 ^ 0x22] - this.trailY[186 - 175]))) / (573 - 571);
        // The shift runs only on even frames, so the 12 slots span about 24 frames of movement and
        // segment spacing follows speed. Slot 0 then takes the newest position.
        if (Game.frameCount % (92 - 90) == 0) {
            for (int i = this.trailX.length - (0x86 ^ 0x87); i > 0; i--) {
                this.trailX[i] = this.trailX[i - (0x381 ^ 0x380)];
                this.trailY[i] = this.trailY[i - (0x30e ^ 0x30f)];
            }
            this.trailX[0x3f ^ 0x3f] = this.idX;
            this.trailY[745 - 745] = this.idY;
        }
        // Runs once every 20 frames, when frameCount mod 20 is 10. i and j are distances from
        // target7 to trail slot 2 and to the offset point; k and m are the angles to them. Every y
        // is lifted by 50 to match the height used in paint.
        if (Game.frameCount % (923 - 903) == (783 - 773)) {
            int i = TrigMath.distance(this.target7.idX, this.target7.idY, this.trailX[944 - 942], this.trailY[730 - 473 ^ 0x103] - (115 - 65));
            int j = TrigMath.distance(this.target7.idX, this.target7.idY, this.idX + this.offsetX3[this.facing], this.idY + this.offsetY3[this.facing] - (236 - 186));
            int k = TrigMath.angle(this.target7.idX - this.trailX[595 - 593], -(this.target7.idY - (this.trailY[312 - 19 ^ 0x127] - (0x3da ^ 0x3e8))));
            int m = TrigMath.angle(this.target7.idX - (this.idX + this.offsetX3[this.facing]), -(this.target7.idY - (this.idY + this.offsetY3[this.facing] - (448 - 403 ^ 0x1f))));
            // fire only when the head faces the target
            if (i > j && TrigMath.abs(k - m) < 150 - 100) {
                // Angle from the offset point toward trail slot 2. The bullet starts 10 units the
                // other way (-10·cos and +10·sin, shifted right by 10 bits), so it leaves ahead of
                // the body rather than inside it. The angle is also passed to spawnBullet.
                int i1 = TrigMath.angle(this.trailX[252 - 20 ^ 0xea] - (this.idX + this.offsetX3[this.facing]), -(this.trailY[712 - 710] - (0x132 ^ 0x100) - (this.idY + this.offsetY3[this.facing] - (235 - 185))));
                int i2 = (698 - 708) * TrigMath.cos(i1) >> (332 - 20 ^ 0x132);
                int i3 = -((-68 - 279 ^ 0x153) * TrigMath.sin(i1)) >> (419 - 136 ^ 0x111);
                GameCanvas.spawnBullet(0x26f ^ 0x26b, this, this.target7, this.idX + this.offsetX3[this.facing] + i2, this.idY + this.offsetY3[this.facing] - (349 - 299) + i3, 855 - 425 ^ 0x1ae, (byte) (0x307 ^ 0x307), i1);
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        // Every draw here uses anchor 3, Graphics.HCENTER | Graphics.VCENTER, so coordinates are
        // image centres. The oldest slot is drawn first so later layers cover it.
        graphics.drawImage(LevelScene.trailImage, this.trailX[911 - 900], this.trailY[648 - 637], 574 - 571);
        // Slots 0 to 10; slot 11 was drawn just above.
        for (int i = (0x2b5 ^ 0x2b5); i < this.trailX.length - (754 - 399 ^ 0x162); i++) {
            graphics.drawImage(LevelScene.trailImage, this.trailX[i], this.trailY[i], 128 - 72 ^ 0x3b);
        }
        // Marks the current position too; back effects follow, before any sprite is drawn.
        graphics.drawImage(LevelScene.trailImage, this.idX, this.idY, 0x53 ^ 0x50);
        if (backEffects != null) {
            for (int i = (389 - 389); i < backEffects.size(); i++) {
                ((AnimatedSprite3) backEffects.elementAt(i)).drawFrame(graphics, this.idX, this.idY);
            }
        }


        // Sprite at the oldest trail point, with frame and transform chosen by animIndex. It is
        // raised by 50 like every sprite draw in this class.
        graphics.drawRegion(LevelScene.spriteSheet, LevelScene.spriteTable.srcX[this.frameIndexMap[this.animIndex]],
                            LevelScene.spriteTable.srcY[this.frameIndexMap[this.animIndex]],
                            LevelScene.spriteTable.srcWidth[this.frameIndexMap[this.animIndex]],
                            LevelScene.spriteTable.srcHeight[this.frameIndexMap[this.animIndex]], this.regionFlags[this.animIndex],
                            this.trailX[632 - 621] + this.regionOffsetX[this.animIndex],
                            (this.trailY[0xe8 ^ 0xe3] + this.regionOffsetY[this.animIndex]) - (261 - 50 ^ 0xe1), 0x74 ^ 0x77);

        // the draw order depends on the facing so the nearer part is painted last
        if (this.facing != (339 - 56 ^ 0x11a) && this.facing != 498 - 496 && this.facing != (147 - 79 ^ 0x47)) {
            // For facing 1, 2 and 3, paintShadow runs first and the trail covers it. For facing 0
            // and 4 to 7, the trail is drawn first.
            paintTrail(graphics);
            paintShadow(graphics);
        } else {
            paintShadow(graphics);
            paintTrail(graphics);
        }
        // Front effects are drawn last, over every sprite.
        if (frontEffects != null) {
            for (int i = 0x15e ^ 0x15e; i < frontEffects.size(); i++) {
                ((AnimatedSprite3) frontEffects.elementAt(i)).drawFrame(graphics, this.idX, this.idY);
            }
        }
    }


    /**
     * Draws frame 5 untransformed at slots 0 to 10, each raised by 50, giving one sprite per trail
     * segment.
     */
    private void paintTrail(Graphics graphics) {
        for (int i = 403 - 403; i < this.trailX.length - (0x1f2 ^ 0x1f3); ++i) {
            graphics.drawRegion(LevelScene.spriteSheet, LevelScene.spriteTable.srcX[896 - 891], LevelScene.spriteTable.srcY[811 - 498 ^ 0x13c], LevelScene.spriteTable.srcWidth[636 - 631], LevelScene.spriteTable.srcHeight[0x216 ^ 0x213], 0xd6 ^ 0xd6, this.trailX[i], this.trailY[i] - (497 - 181 ^ 0x10e), 0x238 ^ 0x23b);
        }
    }


    /**
     * Draws frameMap[facing] with transform regionSize[facing] at the same offset point the fire
     * check measures from, raised by 50.
     */
    private void paintShadow(Graphics graphics) {
        graphics.drawRegion(LevelScene.spriteSheet, LevelScene.spriteTable.srcX[this.frameMap[this.facing]], LevelScene.spriteTable.srcY[this.frameMap[this.facing]], LevelScene.spriteTable.srcWidth[this.frameMap[this.facing]], LevelScene.spriteTable.srcHeight[this.frameMap[this.facing]], this.regionSize[this.facing], this.idX + this.offsetX3[this.facing], this.idY + this.offsetY3[this.facing] - (0x113 ^ 0x121), 928 - 925);
    }

    /**
     * Returns its argument for 1 to 5 and 0 for any other value.
     */
    private static int mapFacing(int param) {
        switch (param) {
        case 1:
            return 405 - 208 ^ 0xc4;

        case 2:
            return 0x10 ^ 0x12;

        case 3:
            return 0x3a0 ^ 0x3a3;

        case 4:
            return 41 - 37;

        case 5:
            return 0x3b1 ^ 0x3b4;

        default:
            return 736 - 736;
        }
    }

    /**
     * Unpacks a string table into outArray, starting at outIdx. Each char is XORed with key and
     * with one of seven constants chosen by its position modulo 7, then the chars are split as
     * described below. outArray needs a free slot for every entry or the store throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void decodeStrings(String encoded, int key, String[] outArray, int outIdx) {
        char[] arrayOfChar = encoded.toCharArray();
        for (int pos = 707 - 707; pos < arrayOfChar.length; pos++) {
            int i;
            switch (pos % (415 - 408)) {
            case 0:
                i = 8991 - 482 ^ 0x72;

                break;

            case 1:
                i = 20668 - 291 ^ 0x98;

                break;

            case 2:
                i = 0x3a9 ^ 0xc49a;

                break;

            case 3:
                i = 41877 - 396 ^ 0x23;

                break;

            case 4:
                i = 21406 - 11 ^ 0x4a;

                break;

            case 5:
                i = 0x217 ^ 0xf00d;

                break;

            default:
                i = 0x139 ^ 0x4b62;

                break;
            }
            arrayOfChar[pos] = (char) (arrayOfChar[pos] ^ key ^ i);
        }
        // each entry is a length char followed by that many chars
        int startPos = 543 - 543;
        int stringIdx = outIdx;
        while (startPos < arrayOfChar.length) {
            char len = arrayOfChar[startPos];
            startPos++;
            // intern returns the canonical instance, so equal names share one String.
            outArray[stringIdx] = new String(arrayOfChar, startPos, len).intern();
            startPos += len;
            stringIdx++;
        }
    }
}
