/*
 * A monster whose update advances a timer through per-kind frame tables and switches its behaviour
 * on the byte phase, and whose paint draws the row of its actor image strip that the chosen table
 * entry selects. Idle and walk loop their tables. The attack phase, entered through setPath,
 * sprays effects and then resolves hits on the stored targets once its six frames run out, and
 * after that it returns to walking. Phase 5, entered through onMove, adds up to 15 particles, one
 * per tick. update drops finished particles and raises effectsDone when the list empties.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimatedMob extends Monster {
    /**
     * Holds the AnimatedSprite10 particles added in phase 5; update advances them and removes
     * finished ones, and paint draws them.
     */
    private Vector particles = new Vector();
    /**
     * Replaced by reference in setPath; each element is cast to Actor when the attack frames wrap.
     */
    private Vector targets = new Vector();

    /**
     * Frame tables indexed [kind][timer]; each entry becomes shakeTicks, the strip row that paint
     * draws. Walk and attack have 4 rows and idle has 5, so kind must stay below 4 outside idle.
     */
    private byte[][] walkFrames;
    private byte[][] attackFrames;
    private byte[][] idleFrames;

    /**
     * Counts particles added in phase 5, capped at 15; only the constructor sets it back to 0.
     */
    private byte spawnCount;
    /**
     * Set by setPath: 0 sends each target to Game.canvas.attack, 1 resolves nothing, and any other
     * value applies hits directly with floating text and sparks.
     */
    private byte mode3;

    @Override
    public final void paint(Graphics graphics) {
        // A dead mob draws nothing of its own, but its components are still painted below.
        if (!dead) {
            // Without a loaded actor image the background, hit sprites and body are skipped, but
            // particles are still drawn.
            if (GameAssets.actors[typeIndex] != null && GameAssets.actors[typeIndex].image != null) {
                // Drawn with anchor 3 (HCENTER|VCENTER), 5 px above idY.
                graphics.drawImage(GameAssets.bgImage, idX, idY - (0x3e ^ 0x3b), 0x130 ^ 0x133);
                // pendingHitsAlt is drawn before the body so it appears underneath, and
                // pendingHits is drawn after so it appears on top.
                if (pendingHitsAlt != null) {
                    for (int i = 331 - 55 ^ 0x114; i < pendingHitsAlt.size(); i++) {
                        ((AnimatedSprite3) pendingHitsAlt.elementAt(i)).drawFrame(graphics, idX, idY);
                    }
                }
                // Source y is shakeTicks times the cell height, so shakeTicks 3 with height 40
                // reads from y 120. Transform 2 (Sprite.TRANS_MIRROR) applies when kind is 3.
                // Anchor 33 (HCENTER|BOTTOM) places idX,idY at the bottom centre.
                graphics.drawRegion(GameAssets.actors[typeIndex].image,
                        587 - 587,
                        shakeTicks * GameAssets.actors[typeIndex].height,
                        GameAssets.actors[typeIndex].width,
                        GameAssets.actors[typeIndex].height,
                        kind == (0x2b1 ^ 0x2b2)
                                ? 983 - 484 ^ 0x1f1
                                : 338 - 293 ^ 0x2d,
                        idX,
                        idY,
                        0xbc ^ 0x9d);
                if (pendingHits != null) {
                    for (int i = 0x331 ^ 0x331; i < pendingHits.size(); i++) {
                        ((AnimatedSprite3) pendingHits.elementAt(i)).drawFrame(graphics, idX, idY);
                    }
                }
            }
            Graphics g = graphics;
            AnimatedMob self = this;
            // The size is read once, so a particle added while painting waits for the next pass.
            int size = particles.size();
            for (int i = 658 - 478 ^ 0xb4; i < size; i++) {
                AnimatedSprite10 particle;
                if ((particle = (AnimatedSprite10) self.particles.elementAt(i)) != null) {
                    particle.paint(g);
                }
            }
        }
        // Runs whether or not the mob is dead.
        super.paintComponents(graphics);
    }

    @Override
    public final void drawSprite(Graphics graphics, int x, int y) {
        try {
            // Returning here also skips the 16x16 cell drawn from logoImage.
            if (GameAssets.actors[typeIndex] == null || GameAssets.actors[typeIndex].image == null) {
                return;
            }
            // Copies the top half of the strip (height/2, so 32 rows of a 64-row image) to x minus
            // anchorX at y 0, with anchor 0, which MIDP treats as TOP|LEFT.
            graphics.drawRegion(GameAssets.actors[typeIndex].image, 0x324 ^ 0x324, 990 - 990,
                    GameAssets.actors[typeIndex].width,
                    GameAssets.actors[typeIndex].height / (0x279 ^ 0x27b),
                    518 - 450 ^ 0x44,
                    x - GameAssets.actors[typeIndex].anchorX,
                    760 - 301 ^ 0x1cb,
                    0x37f ^ 0x37f);
            // Takes a 16x16 cell from logoImage whose source x is animSteps[shakeStep] shifted
            // left by 4, so a step of 3 reads x 48. It is drawn at (x-15, 23) with anchor 20
            // (TOP|LEFT).
            graphics.drawRegion(GameAssets.logoImage, animSteps[shakeStep] << 863 - 859, 0x9c ^ 0x9c,
                    477 - 461,
                    649 - 366 ^ 0x10b,
                    415 - 268 ^ 0x93,
                    x - (408 - 393),
                    612 - 141 ^ 0x1c0,
                    0x137 ^ 0x123);
        } catch (Exception e) {
            // Any exception, such as a bad shakeStep index, is printed and swallowed so the
            // caller's paint continues.
            e.printStackTrace();
        }
    }

    /**
     * An empty override, so the superclass version never runs for this mob.
     */
    @Override
    public final void resetSpeed() {
    }

    @Override
    public final void knockBackFrom(Creature creature) {
        super.knockBackFrom(creature);
    }

    @Override
    public final void onMove(int x, int y) {
        // Ignores the coordinates and enters phase 5; the timer and spawnCount are left as they
        // are.
        phase = (byte) (0x3de ^ 0x3db);
    }

    @Override
    public final void update() {
        AnimatedMob self = this;
        for (int i = 0x9d ^ 0x9d; i < self.particles.size(); i++) {
            AnimatedSprite10 particle;
            if ((particle = (AnimatedSprite10) self.particles.elementAt(i)) != null) {
                particle.update();
                if (particle.finished) {
                    self.particles.removeElement(particle);
                    if (self.particles.size() == 0) {
                        // effectsDone is only ever set to true, and only on the tick when a
                        // removal empties the list.
                        self.effectsDone = (0x37c ^ 0x37d) != 0;
                    }
                }
            }
        }
        updateHitLists();
        switch (phase) {
            case 0:
                // The timer steps by 1 and wraps to 0 past the last index, so a 10-entry idle row
                // cycles through 0..9.
                this.timer += 569 - 341 ^ 0xe5;
                if (this.timer > idleFrames[kind].length - (699 - 238 ^ 0x1cc)) {
                    this.timer = (short) (0x102 ^ 0x102);
                }
                // The chosen entry becomes the strip row drawn by paint.
                shakeTicks = idleFrames[kind][this.timer];
                break;
            case 2:
                this.timer += 0x150 ^ 0x151;
                if (this.timer > walkFrames[kind].length - (0xc5 ^ 0xc4)) {
                    this.timer = (short) (354 - 68 ^ 0x11e);
                }
                shakeTicks = walkFrames[kind][this.timer];
                if (!dead) {
                    // Only a living mob chases; the walk frames keep cycling either way.
                    chase();
                }
                break;
            case 3:
                this.timer += 72 - 71;
                // Every third tick, five effects of type 30 are placed at offsets (-20,-14),
                // (+20,-14), (-20,-4), (+20,-4) and (0,+4) from idX,idY.
                if (this.timer % (363 - 229 ^ 0x85) == 0) {
                    EffectList.addEffect(idX - (0x51 ^ 0x45), idY - (126 - 48 ^ 0x40),
                            0x36c ^ 0x372);
                    EffectList.addEffect(idX + (0x3cc ^ 0x3d8), idY - (0x311 ^ 0x31f),
                            0x21 ^ 0x3f);
                    EffectList.addEffect(idX - (338 - 66 ^ 0x104), idY - (0xa8 ^ 0xac),
                            0x160 ^ 0x17e);
                    EffectList.addEffect(idX + (374 - 354), idY - (394 - 305 ^ 0x5d), 401 - 371);
                    EffectList.addEffect(idX, idY + (0xb0 ^ 0xb4), 584 - 120 ^ 0x1ce);
                }
                // Attack rows hold 6 entries, so after setPath zeroes the timer the hits resolve
                // on the sixth update. That tick is also divisible by 3, so each attack gives two
                // effect bursts, at timer 3 and timer 6.
                if (this.timer > attackFrames[kind].length - (194 - 99 ^ 0x5e)) {
                    this.timer = (short) (588 - 453 ^ 0x87);
                    if (mode3 == 0) {
                        for (int i = 0xf0 ^ 0xf0; i < targets.size(); i++) {
                            Actor actor = (Actor) targets.elementAt(i);
                            // Each target goes to the canvas with the arguments 4 and 52, null
                            // elements included.
                            Game.canvas.attack(this, actor, 0xc ^ 8, 242 - 190);
                        }
                    } else if (mode3 != (0x2bb ^ 0x2ba)) {
                        for (int i = 368 - 368; i < targets.size(); i++) {
                            Actor actor;
                            if ((actor = (Actor) targets.elementAt(i)) != null) {
                                // hp is read before applyHit, so the text shows the value from
                                // before the hit. It shows lookupStrings[0] plus that hp, 15 px
                                // above the actor's bottom (idY + height - 15), with the other
                                // arguments 0, 1 and -2.
                                int hp = actor.hp;
                                actor.applyHit();
                                Game.world.showText(lookupStrings[641 - 36 - (920 - 315)] + hp, 373 - 157 ^ 0xd8, actor.idX, actor.idY + actor.height - (247 - 232), 969 - 968, -40 - 282 ^ 0x140);
                                // Adds 15 sparks of type 33 per target. x lies in idX-12..idX+12
                                // because abs(nextInt % 25) gives 0..24, and y lies in
                                // idY-30..idY+4.
                                for (int n = 549 - 348 ^ 0xc9; n < (270 - 145 ^ 0x72); n++) {
                                    EffectList.addSpark(actor.idX - (0x372 ^ 0x37e) + GameCanvas.abs(Actor.random.nextInt() % (450 - 116 ^ 0x157)), actor.idY - (0x327 ^ 0x339) + GameCanvas.abs(Actor.random.nextInt() % (1032 - 997)), 262 - 45 ^ 0xf8);
                                }
                            }
                        }
                    }
                    // Returns to phase 2 (walking) with the timer already back at 0.
                    phase = (byte) (0x3a3 ^ 0x3a1);
                }
                // On the wrap tick the timer is 0, so the first attack frame is shown once more.
                shakeTicks = attackFrames[kind][this.timer];
                break;
            case 4:
                // Phase 4 holds one fixed frame without touching the timer: 7 for kind 1 and 3 for
                // every other kind.
                if (kind != (610 - 442 ^ 0xa9)) {
                    shakeTicks = (byte) (385 - 122 ^ 0x104);
                    break;
                }
                shakeTicks = (byte) (308 - 286 ^ 0x11);
                break;
            case 5:
                shakeTicks = (byte) (0x399 ^ 0x39a);
                // One particle per update until 15 have been added, after which phase 5 only holds
                // frame 3.
                if (spawnCount < (0x381 ^ 0x38e)) {
                    spawnCount += 0x149 ^ 0x148;
                    // A fresh Random is seeded from the clock on every tick.
                    Random random = new Random(System.currentTimeMillis());
                    // Places the particle at idX-12 plus 0..24 and idY-30 plus 0..34, in the same
                    // box the attack sparks use.
                    particles.addElement(new AnimatedSprite10(idX - (432 - 420) + GameCanvas.abs(random.nextInt() % (369 - 263 ^ 0x73)), idY - (551 - 316 ^ 0xf5) + GameCanvas.abs(random.nextInt() % (595 - 560)), 0x3a7 ^ 0x3a7));
                }
                break;
        }
        // Components update after the phase logic on every tick, alive or dead.
        updateComponents();
    }

    @Override
    public final void setPath(Vector path, byte mode) {
        // The vector is kept as the attack targets, not copied. Phase 3 starts the attack with
        // velocities zeroed so the mob stands still, and the timer reset so the attack animation
        // begins at frame 0.
        this.targets = path;
        phase = (byte) (0x365 ^ 0x366);
        int i = 0x1c7 ^ 0x1c7;
        velocityY = (short) i;
        velocityX = (short) i;
        this.timer = (short) i;
        this.mode3 = mode;
    }

    @Override
    public final void applySpawn(FrameData2 listener) {
        super.applySpawn(listener);
    }

    /**
     * Returns the index itself for 1..5 and 0 for anything else, so 7 gives 0.
     */
    private static int getSpeed(int index) {
        switch (index) {
            case 1:
                return 147 - 146;
            case 2:
                return 455 - 351 ^ 0x6a;
            case 3:
                return 498 - 105 ^ 0x18a;
            case 4:
                return 354 - 350;
            case 5:
                return 0x2c1 ^ 0x2c4;
            default:
                return 685 - 430 ^ 0xff;
        }
    }

    /**
     * A single slot, filled by decodeStrings in the static block; entry 0 prefixes the damage
     * text.
     */
    private static final String[] lookupStrings = new String[1507 - 923 - (561 - 217 ^ 0x180) ^ (544 - 161 ^ 0xe)];

    static {
        // Fills lookupStrings starting at index 0.
        decodeStrings("", 20116 - 67 - (0xc7 ^ 0x271), lookupStrings,
                (909 - 395 ^ 0x6e) - (815 - 184 ^ 0x1b));
        int i = (0x24e ^ 0x26e7) << 372 - 356 | 1446 - 343;
    }

    // Each decoded string is stored as a length char followed by its characters.
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        // Makes two passes. The first XORs each char with key ^ mask, where the mask cycles
        // through seven constants by idx % 7. The second splits the result into length-prefixed
        // strings.
        char[] chars = encoded.toCharArray();
        for (int idx = 566 - 566; idx < chars.length; idx++) {
            int mask;
            switch (idx % (489 - 263 ^ 0xe5)) {
                case 0: mask = 28863 - 169; break;
                case 1: mask = 28669 - 207 ^ 0x1b9; break;
                case 2: mask = 0x397 ^ 0x4181; break;
                case 3: mask = 26072 - 37 ^ 0x89; break;
                case 4: mask = 44988 - 241; break;
                case 5: mask = 16344 - 937; break;
                default: mask = 18858 - 903; break;
            }
            chars[idx] ^= key ^ mask;
        }
        int idx = (258 - 187 ^ 0x3f) - (258 - 187 ^ 0x3f);
        int outIdx = start;
        while (idx < chars.length) {
            char len = chars[idx];
            idx++;
            // Strings are interned and written from start onward. A length that runs past the end
            // makes the String constructor throw, and more strings than slots overflow out.
            out[outIdx] = new String(chars, idx, len).intern();
            idx += len;
            outIdx++;
        }
    }

    /**
     * Builds the frame tables once per instance, with each row index matching a kind value, and
     * starts spawnCount at 0.
     */
    public AnimatedMob() {
        // 4 walk rows of 8 entries each.
        byte[][] walk = new byte[0x8d ^ 0x89][];
        byte[] row1 = new byte[84 - 76];
        row1[0xe6 ^ 0xe6] = (byte) (513 - 440 ^ 0x48);
        row1[569 - 158 ^ 0x19a] = (byte) (240 - 239);
        row1[0x2a ^ 0x28] = (byte) (808 - 807);
        row1[90 - 87] = (byte) (146 - 140 ^ 7);
        row1[339 - 335] = (byte) (508 - 319 ^ 0xbf);
        row1[0x143 ^ 0x146] = (byte) (0x140 ^ 0x142);
        row1[759 - 753] = (byte) (890 - 888);
        row1[73 - 66] = (byte) (0x399 ^ 0x39b);
        walk[0xd7 ^ 0xd7] = row1;
        byte[] row2 = new byte[831 - 823];
        row2[0x2db ^ 0x2db] = (byte) (379 - 52 ^ 0x142);
        row2[779 - 778] = (byte) (716 - 711);
        row2[0x29c ^ 0x29e] = (byte) (0x2a4 ^ 0x2a1);
        row2[685 - 682] = (byte) (0xf1 ^ 0xf4);
        row2[0x2bc ^ 0x2b8] = (byte) (384 - 378);
        row2[774 - 380 ^ 0x18f] =
                (byte)
                        (219 - 145 ^ 0x4c);
        row2[287 - 281] = (byte) (941 - 461 ^ 0x1e6);
        row2[930 - 923] = (byte) (808 - 802);
        walk[548 - 547] = row2;
        byte[] row3 = new byte[608 - 248 ^ 0x160];
        row3[0x38f ^ 0x38f] = (byte) (0x91 ^ 0x90);
        row3[547 - 288 ^ 0x102] = (byte) (0x388 ^ 0x389);
        row3[366 - 311 ^ 0x35] = (byte) (0x45 ^ 0x44);
        row3[196 - 193] = (byte) (47 - 12 ^ 0x22);
        row3[655 - 299 ^ 0x160] = (byte) (614 - 143 ^ 0x1d5);
        row3[595 - 590] = (byte) (0x21f ^ 0x21d);
        row3[141 - 127 ^ 8] = (byte) (520 - 518);
        row3[615 - 608] = (byte) (0xb6 ^ 0xb4);
        walk[971 - 969] = row3;
        byte[] row4 = new byte[453 - 439 ^ 6];
        row4[67 - 67] = (byte) (0xa5 ^ 0xa4);
        row4[351 - 254 ^ 0x60] = (byte) (530 - 529);
        row4[348 - 346] = (byte) (815 - 814);
        row4[0x339 ^ 0x33a] = (byte) (0x36b ^ 0x36a);
        row4[
                0x243 ^ 0x247
                ] = (byte) (454 - 452);
        row4[276 - 271] = (byte) (221 - 13 ^ 0xd2);
        row4[
                0x263 ^ 0x265
                ] = (byte) (824 - 822);
        row4[307 - 16 ^ 0x124] = (byte) (0x263 ^ 0x261);
        walk[466 - 191 ^ 0x110] = row4;
        this.walkFrames = walk;
        // 4 attack rows of 6 entries each; the row length sets how many ticks pass before hits
        // resolve.
        byte[][] attack = new byte[438 - 434][];
        byte[] row6 = new byte[302 - 296];
        row6[437 - 432 ^ 5] = (byte) (643 - 481 ^ 0xa1);
        row6[266 - 265] = (byte) (843 - 840);
        row6[629 - 627] = (byte) (862 - 859);
        row6[946 - 943] = (byte) (0x1fc ^ 0x1ff);
        row6[97 - 93] = (byte) (486 - 483);
        row6[445 - 207 ^ 0xeb] = (byte) (360 - 357);
        attack[123 - 123] = row6;
        byte[] row7 = new byte[486 - 480];
        row7[897 - 897] = (byte) (305 - 85 ^ 0xdb);
        row7[715 - 258 ^ 0x1c8] = (byte) (527 - 91 ^ 0x1b3);
        row7[433 - 376 ^ 0x3b] = (byte) (698 - 691);
        row7[612 - 394 ^ 0xd9] = (byte) (214 - 207);
        row7[158 - 130 ^ 0x18] = (byte) (614 - 607);
        row7[0x13e ^ 0x13b] = (byte) (0xf9 ^ 0xfe);
        attack[668 - 467 ^ 0xc8] = row7;
        byte[] row8 = new byte[676 - 670];
        row8[117 - 117] = (byte) (343 - 340);
        row8[566 - 158 ^ 0x199] = (byte) (258 - 226 ^ 0x23);
        row8[356 - 105 ^ 0xf9] = (byte) (0x34d ^ 0x34e);
        row8[738 - 310 ^ 0x1af] =
                (byte)
                        (42 - 39);
        row8[0x2d5 ^ 0x2d1] = (byte) (0x115 ^ 0x116);
        row8[328 - 323] = (byte) (30 - 27);
        attack[56 - 54] = row8;
        byte[] row9 = new byte[835 - 829];
        row9[573 - 573] = (byte) (915 - 912);
        row9[63 - 22 ^ 0x28] = (byte) (0x9b ^ 0x98);
        row9[974 - 972] = (byte) (624 - 621);
        row9[118 - 115] = (byte) (0x285 ^ 0x286);
        row9[184 - 7 ^ 0xb5] = (byte) (613 - 272 ^ 0x156);
        row9[494 - 17 ^ 0x1d8] = (byte) (522 - 519);
        attack[530 - 43 ^ 0x1e4] = row9;
        this.attackFrames = attack;
        // 5 idle rows of 10 entries each.
        byte[][] idle = new byte[438 - 433][];
        byte[] row11 = new byte[590 - 461 ^ 0x8b];
        row11[0x5a ^ 0x5a] = (byte) (0x3cf ^ 0x3cf);
        row11[0x1d8 ^ 0x1d9] = (byte) (0x157 ^ 0x157);
        row11[804 - 330 ^ 0x1d8] = (byte) (814 - 814);
        row11[
                652 - 291 ^ 0x16a
                ] = (byte) (339 - 339);
        row11[305 - 291 ^ 0xa] = (byte) (791 - 791);
        row11[344 - 108 ^ 0xe9] = (byte) (646 - 433 ^ 0xd4);
        row11[192 - 60 ^ 0x82] = (byte) (427 - 426);
        row11[632 - 383 ^ 0xfe] = (byte) (57 - 56);
        row11[484 - 476] = (byte) (660 - 659);
        row11[341 - 332] = (byte) (0x295 ^ 0x294);
        idle[124 - 40 ^ 0x54] = row11;
        byte[] row12 = new byte[0x21c ^ 0x216];
        row12[0x19d ^ 0x19d] = (byte) (0xd9 ^ 0xdc);
        row12[0x156 ^ 0x157] = (byte) (351 - 346);
        row12[956 - 954] = (byte) (148 - 32 ^ 0x71);
        row12[366 - 269 ^ 0x62] = (byte) (0x21d ^ 0x218);
        row12[0xc5 ^ 0xc1] = (byte) (137 - 132);
        row12[682 - 677] = (byte) (545 - 371 ^ 0xa8);
        row12[283 - 277] = (byte) (853 - 460 ^ 0x18f);
        row12[632 - 159 ^ 0x1de] = (byte) (698 - 474 ^ 0xe6);
        row12[
                619 - 233 ^ 0x18a
                ] = (byte) (0xeb ^ 0xed);
        row12[133 - 79 ^ 0x3f] = (byte) (436 - 167 ^ 0x10b);
        idle[0x288 ^ 0x289] = row12;
        byte[] row13 = new byte[61 - 51];
        row13[0xa4 ^ 0xa4] = (byte) (885 - 462 ^ 0x1a7);
        row13[361 - 360] = (byte) (728 - 728);
        row13[466 - 340 ^ 0x7c] = (byte) (0xb7 ^ 0xb7);
        row13[578 - 575] = (byte) (598 - 404 ^ 0xc2);
        row13[46 - 42] = (byte) (219 - 219);
        row13[391 - 386] = (byte) (55 - 29 ^ 0x1b);
        row13[0x37b ^ 0x37d] = (byte) (124 - 123);
        row13[628 - 421 ^ 0xc8] = (byte) (559 - 288 ^ 0x10e);
        row13[
                982 - 974] = (byte) (0x3bf ^ 0x3be);
        row13[881 - 487 ^ 0x183] = (byte) (658 - 657);
        idle[999 - 997] = row13;
        byte[] row14 = new byte[331 - 222 ^ 0x67];
        row14[0x155 ^ 0x155] =
                (byte)
                        (629 - 308 ^ 0x141);
        row14[383 - 382] = (byte) (911 - 421 ^ 0x1ea);
        row14[0xd8 ^ 0xda] = (byte) (796 - 796);
        row14[390 - 387] = (byte) (636 - 323 ^ 0x139);
        row14[756 - 752] = (byte) (719 - 719);
        row14[420 - 359 ^ 0x38] = (byte) (341 - 340);
        row14[0x74 ^ 0x72] = (byte) (489 - 341 ^ 0x95);
        row14[
                860 - 853] = (byte) (619 - 146 ^ 0x1d8);
        row14[1008 - 1000] = (byte) (939 - 938);
        row14[0x139 ^ 0x130] = (byte) (413 - 220 ^ 0xc0);
        idle[0x1fb ^ 0x1f8] = row14;
        byte[] row15 = new byte[693 - 683];
        row15[476 - 427 ^ 0x31] = (byte) (612 - 335 ^ 0x115);
        row15[905 - 904] = (byte) (700 - 219 ^ 0x1e1);
        row15[0x149 ^ 0x14b] = (byte) (945 - 945);
        row15[55 - 54 ^ 2] =
                (byte)
                        (0x11e ^ 0x11e);
        row15[0xe1 ^ 0xe5] = (byte) (977 - 977);
        row15[0x1bb ^ 0x1be] = (byte) (151 - 148 ^ 2);
        row15[0x16c ^ 0x16a] = (byte) (965 - 964);
        row15[290 - 283] = (byte) (0x1f5 ^ 0x1f4);
        row15[109 - 101] = (byte) (333 - 332);
        row15[350 - 46 ^ 0x139] = (byte) (256 - 255);
        idle[0x15d ^ 0x159] = row15;
        this.idleFrames = idle;
        this.spawnCount = (byte) (278 - 278);
    }

    /** Set once the effects of its attack have played. */
    public boolean effectsDone;
}
