/*
 * Models one map monster as a per-frame state machine on the inherited state field, advanced by
 * update and drawn by paint. applySpawn fills position, energy, respawn delay and type from server
 * data, and while that has not happened update asks for the monster's info every 15 seconds. The
 * type's template sits in GameAssets.actors and supplies the step size, body width and frame
 * layout; a missing template is requested through PacketSender and asked for again every 10
 * seconds. State 0 idles and then picks a heading, states 2, 6 and 7 walk (wander or seek a
 * destination, follow a target, go home), 3 runs the assigned behavior, 4 and 5 play hit and
 * knockback, and 8 waits to respawn at home. The short methods at the end split one update into
 * steps that can be called one by one.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Monster extends Actor {

    /**
     * When true, a knockback does not move the monster, resetSpeed leaves it alone, and applySpawn
     * places it straight at the spawn point instead of setting a walk destination.
     */
    public boolean passive = false;
    /**
     * Followed in state 6; when it is null in that state the monster drops back to idle.
     */
    public Actor target;
    // Animation frame indices, by frame type, facing and pose.
    public static final byte[][][] frames = new byte[][][]{{{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}}, {{0, 1, 2, 3}, {4, 5, 6, 7}, {0, 1, 2, 3}, {4, 5, 6, 7}}, {{0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}}, {{0, 1, 2, 3}, {4, 5, 6, 7}, {0, 1, 2, 3}, {4, 5, 6, 7}}, {new byte[4], new byte[4], new byte[4], new byte[4]}};
    /**
     * Called once per tick of state 3, six times in all before the monster returns to state 2.
     */
    public SpriteLogic behavior;
    public Actor owner;
    /**
     * -1 means the monster wanders; any higher value makes the walk states head for
     * targetX/targetY and enables setDestination.
     */
    public int mode = -1;
    /**
     * Destination used by chase when mode is above -1; respawn resets both to the home point.
     */
    public short targetX, targetY;
    /**
     * Per-state tick counter; every state change in this class sets it back to 0.
     */
    public short timer;
    public short velocityX, velocityY;
    public short typeIndex;
    /**
     * Time in milliseconds after which a missing type template is requested again.
     */
    public long nextCheck;
    /**
     * Set on every knockback tick; if it stays set past nextTick, update kills the monster.
     */
    public boolean moving;
    public int offsetX2, offsetY2;
    /**
     * Indexed by shakeStep in drawSprite; the value shifted left by 4 gives the x of a 16-pixel
     * cell, e.g. shakeStep 1 gives 4 << 4 = 64.
     */
    public byte[] animSteps = new byte[]{1, 4, 0, 2, 3};
    public boolean typeLoaded;
    /**
     * In seconds, not milliseconds: each knockback tick pushes it 3 seconds past the current
     * second.
     */
    public long nextTick;
    /**
     * Millisecond time at which state 8 respawns the monster.
     */
    public long cooldownEnd;
    /**
     * Idle ticks counted in state 0; a heading is picked once it passes randomDelay.
     */
    public int thinkCounter;
    public int randomDelay;
    /**
     * -100 means no earlier heading, so the repeat check in state 0 is skipped.
     */
    public short lastDirection = -100;
    /**
     * Per-tick step while wandering, plus or minus the step size on a single axis.
     */
    public byte dirX, dirY;
    /**
     * Half the side of the square around home that wandering stays in.
     */
    public short range = 60;
    public boolean spawned = false;
    public long lastUpdate = System.currentTimeMillis();
    /**
     * Follow distance on each axis; applySpawn draws it again as 6 to 15.
     */
    public int reach = 12;
    public int stateIndex = 0;
    public int count;
    /** The countdown marks shown over the monster. */
    public Vector countdowns = new Vector();

    /**
     * Starts idle with a random facing from 0 to 3 and a fresh idle delay.
     */
    public Monster() {
        moving = false;
        // kind is the facing and picks the frame row: 0 moves down (idY grows), 1 up, 2 left, 3
        // right.
        kind = (short) (byte) (random.nextInt(4));
        randomDelay = GameAssets.randomInt(10, 20);
        state = 0;
        thinkCounter = 0;
        velocityY = velocityX = timer = 0;
    }

    @Override
    public final String getName() {
        // Gives an empty name while the table or this type's entry is absent.
        if (GameAssets.actors == null) {
            return "";
        }
        return GameAssets.actors[typeIndex] == null ? "" : GameAssets.actors[typeIndex].label;
    }

    @Override
    public final void setType(short id) {
        typeIndex = id;
        if (GameAssets.actors != null) {
            if (GameAssets.actors[id] == null) {
                GameAssets.actors[id] = new SpriteFrame();
                PacketSender.getInstance().sendShortWithCode(0, typeIndex);
            }
        }
        nextCheck = System.currentTimeMillis() + 10000;
    }

    /**
     * Sends the monster home (state 7) unless a knockback (state 5) is under way, which is left to
     * finish.
     */
    public final void clearTarget() {
        target = null;
        if (state != 5) {
            state = 7;
        }
    }

    /**
     * State 6 makes update walk toward the target until it is within reach.
     */
    public final void setTarget(Actor a) {
        target = a;
        state = 6;
    }

    @Override
    public final void release() {

    }

    @Override
    public void paint(Graphics g) {
        // Draws only inside the view, with 30 extra pixels below the bottom edge, and skips
        // monsters in state 8 or without energy.
        if (idX >= GameCanvas.scrollX && idX <= GameCanvas.scrollX + Game.screenWidth
                && idY >= GameCanvas.scrollY && idY <= GameCanvas.scrollY + Game.screenHeight + 30
                && state != 8 && energy > 0) {
            paintEffects(g, idX, idY, false);
            if (!dead) {
                // While bouncing, pose 3 is forced.
                if (bounceTimer != 0) {
                    shakeTicks = 3;
                }
                if (GameAssets.actors[typeIndex] != null) {
                    // Frame comes from the template's frame type, the facing and the pose; frame
                    // type 4 yields frame 0 for every facing and pose, and types 1 and 3 reuse two
                    // rows for all four facings.
                    byte frame = frames[GameAssets.actors[typeIndex].frameType][kind][shakeTicks];
                    int shadowX = 0;
                    int shadowY = 0;
                    // The template's flipFlag and loopFlag shift the shadow image, but only once
                    // the template has its image.
                    if (GameAssets.actors[typeIndex].image != null) {
                        shadowX = GameAssets.actors[typeIndex].flipFlag;
                        shadowY = GameAssets.actors[typeIndex].loopFlag;
                    }
                    if (pendingHitsAlt != null) {
                        for (int i = 0; i < pendingHitsAlt.size(); i++) {
                            ((AnimatedSprite3) pendingHitsAlt.elementAt(i)).drawFrame(g, idX, idY);
                        }
                    }
                    // Layering order: pendingHitsAlt under the shadow, then the sprite, the
                    // countdowns, and pendingHits on top. Anchor 3 centres bgImage on the point.
                    g.drawImage(GameAssets.bgImage, idX + shadowX, idY + shadowY, 3);
                    // hitWindow and bounceTimer shift the sprite vertically.
                    GameAssets.actors[typeIndex].drawFrame(g, idX + offsetX, idY + offsetY + hitWindow + bounceTimer, 0, 0, frame);
                }
                for (int i = 0; i < countdowns.size(); i++) {
                    ((Countdown) countdowns.elementAt(i)).paint(g);
                }
                if (pendingHits != null) {
                    for (int i = 0; i < pendingHits.size(); i++) {
                        ((AnimatedSprite3) pendingHits.elementAt(i)).drawFrame(g, idX, idY);
                    }
                }
            }
            paintEffectsOverlay(g, idX, idY, false);
            super.paint(g);
        }
    }

    /**
     * Draws the facing-0 frame at the given point, plus the logoImage cell chosen by shakeStep.
     * Any exception, such as a missing template or image, is swallowed and nothing more is drawn.
     */
    @Override
    public void drawSprite(Graphics g, int x, int y) {
        if (bounceTimer != 0) {
            shakeTicks = 3;
        }
        try {
            byte frame = frames[GameAssets.actors[typeIndex].frameType][0][shakeTicks];
            g.drawRegion(GameAssets.actors[typeIndex].image, 0, frame * GameAssets.actors[typeIndex].frameStride, GameAssets.actors[typeIndex].frameHeight, GameAssets.actors[typeIndex].frameStride, 0, x - GameAssets.actors[typeIndex].offsetX, 0, 0);
            g.drawRegion(GameAssets.logoImage, animSteps[shakeStep] << 4, 0, 16, 16, 0, x - 15, 23, 20);
        } catch (Exception ignored) {
        }
    }

    /**
     * Ticks each countdown and drops finished ones; live ones follow the monster, and expired ones
     * are drawn 12 pixels higher.
     */
    public final void updateEffects2() {
        int index = 0;
        while (index < countdowns.size()) {
            Countdown countdown;
            (countdown = (Countdown) countdowns.elementAt(index)).tick();
            if (countdown.finished) {
                countdowns.removeElementAt(index);
            } else {
                countdown.moveTo(idX, countdown.isExpired() ? idY - 12 : idY);
            }
            ++index;
        }
    }

    @Override
    public void onMove(int pushX, int pushY) {
        state = 5;
        timer = 0;
        velocityX = (short) pushX;
        velocityY = (short) pushY;
        if (moving) {
            Game.world.refreshAt(idX, idY);
            killed = true;
        }
    }

    @Override
    public void update() {
        updateEffects();
        if (GameAssets.actors != null && GameAssets.actors[typeIndex] != null) {
            // direction holds the template's frameCount, and the movement code uses it as the step
            // in pixels per tick.
            direction = (short) GameAssets.actors[typeIndex].frameCount;
        }

        // Death moves the monster to state 8 unless respawnDelay is -1, in which case it never
        // enters that state here.
        if ((killed || energy <= 0) && respawnDelay != -1 && state != 8) {
            state = 8;
        }

        // Info is requested again every 15 seconds until applySpawn has run and set spawned.
        if (!spawned) {
            if (System.currentTimeMillis() - lastUpdate > 15000) {
                lastUpdate = System.currentTimeMillis();
                PacketSender.getInstance().requestMonsterInfo(actorId);
            }
        }

        if (GameAssets.actors != null) {
            if (GameAssets.actors[typeIndex] == null) {
                // Until the template arrives, it is requested again every 10 seconds.
                if (!typeLoaded && System.currentTimeMillis() > nextCheck) {
                    typeLoaded = false;
                    PacketSender.getInstance().sendShortWithCode(0, typeIndex);
                    nextCheck = System.currentTimeMillis() + 10000l;
                }
            } else if (!typeLoaded) {
                setType(typeIndex);
                typeLoaded = true;

                direction = (short) GameAssets.actors[typeIndex].frameCount;
                bodyWidth = (short) GameAssets.actors[typeIndex].frameWidth;
                if (GameAssets.actors[typeIndex].image == null) {
                    GameAssets.actors[typeIndex].sendState();
                }
            }
        }

        if (highlighted && System.currentTimeMillis() > highlightUntil) {
            highlighted = false;
        }

        // These three steps, with updateEffects above, are what updateBase runs for
        // template-driven monsters.
        updateHitLists();
        updateEffects2();
        super.update();

        // setPhase arms this 20-tick delay. When it ends, energy drops to phase (negative phases
        // clamp to 0) but is never raised, e.g. energy 40 with phase 25 becomes 25. Zero energy
        // starts the death animation in state 4.
        if (phaseTicks > 0) {
            phaseTicks--;
            if (phaseTicks == 0) {
                if (phase < 0) {
                    phase = 0;
                }
                if (energy > phase || phase == 0) {
                    energy = phase;
                }
                if (energy == 0) {
                    state = 4;
                }
            }
        }

        updateFlash();

        switch (state) {
            case 2:
            case 6:
            case 7:
                // Walk animation: timer cycles 0..6, showing pose 0 for three ticks and pose 1 for
                // four.
                timer++;

                if (timer > 6) {
                    timer = 0;
                }
                if (timer > 2) {
                    shakeTicks = 1;
                } else {
                    shakeTicks = 0;
                }


                // On ticks where readyToMove says no, the animation still runs but the monster
                // does not step.
                if (!readyToMove()) {
                    break;
                }
                // A set mode overrides going home, wandering and following.
                if (mode > -1) {
                    chase();
                    break;
                }

                if (state == 7) {
                    moveTowards(homeX, homeY);
                    break;
                }

                if (state == 2) {
                    chase();
                    break;
                }

                if (target == null) {
                    velocityY = velocityX = timer = 0;
                    state = 0;
                    randomDelay = GameAssets.randomInt(10, 20);
                    dirY = dirX = 0;
                    lastDirection = kind;
                    break;
                } else if (target != null && Math.abs(idX - target.idX) <= reach && Math.abs(target.idY - idY) <= reach) {
                    dirY = dirX = 0;

                    break;
                } else {
                    // Aims at the target plus the offsets drawn at spawn, so the monster stands
                    // that far from the target.
                    moveTowards(target.idX + offsetX2, target.idY + offsetY2);
                    break;
                }
            case 3:
                // Halted pose for seven ticks: the behavior runs on ticks 1 to 6, then the monster
                // walks again.
                shakeTicks = 2;
                timer++;
                if (timer > 6) {
                    timer = 0;
                    state = 2;
                } else if (behavior != null) {
                    behavior.updateMonster(this);
                }
                break;
            case 4:
                // Death animation: the spot is refreshed on tick 5 and idle is resumed after tick
                // 7. With energy still 0, the next update moves it to state 8.
                shakeTicks = 3;
                timer++;
                if (timer == 5) {
                    Game.world.refreshAt(idX, idY);
                }

                if (timer > 7) {
                    timer = 0;
                    state = 0;
                }
                break;
            case 5:
                // Knockback halves the velocity each tick, e.g. a push of 8 moves 8, 4, 2, 1
                // pixels. Tick 5 starts the respawn clock, and after tick 7 the monster is marked
                // killed.
                shakeTicks = 3;
                timer += 1;

                if (!passive) {
                    idX += velocityX;
                    idY += velocityY;
                }

                velocityX = (short) (velocityX >> 1);
                velocityY = (short) (velocityY >> 1);

                if (timer == 5) {
                    Game.world.refreshAt(idX, idY);
                    cooldownEnd = System.currentTimeMillis() + (long) respawnDelay;
                }
                moving = true;
                nextTick = System.currentTimeMillis() / 1000 + 3;
                if (timer > 7) {
                    moving = false;
                    killed = true;
                }
                break;
            case 0:
                shakeTicks = 0;
                thinkCounter++;

                // Monsters with a mode above -1 never pick a heading here; they only move through
                // setDestination.
                if (thinkCounter > randomDelay && mode == -1) {
                    short minX = (short) (homeX - range);
                    short maxX = (short) (homeX + range);
                    short minY = (short) (homeY - range);
                    short maxY = (short) (homeY + range);
                    int heading = (byte) random.nextInt(4);

                    // Avoid walking the same way twice in a row.
                    if (lastDirection != -100 && lastDirection == heading) {
                        // The repeat check swaps left with right and up with down.
                        if (heading == 2) {
                            heading = 3;
                        } else if (heading == 3) {
                            heading = 2;
                        } else if (heading == 1) {
                            heading = 0;
                        } else if (heading == 0) {
                            heading = 1;
                        }
                    }

                    // Headings about to leave the home square turn back. For example, with homeX
                    // 200 and range 60 the limit minX is 140, so at idX 160 a left heading (|160 -
                    // 140| = 20 < 32) turns right.
                    if (heading == 2) {
                        dirX = (byte) -direction;
                        dirY = 0;
                        if (Math.abs(idX - minX) < 32) {
                            heading = 3;
                            dirX = (byte) direction;
                        }
                    } else if (heading == 3) {
                        dirX = (byte) direction;
                        dirY = 0;
                        if (Math.abs(idX - maxX) < 32) {
                            heading = 2;
                            dirX = (byte) -direction;
                        }
                    } else if (heading == 1) {

                        dirX = 0;
                        dirY = (byte) -direction;
                        if (Math.abs(idY - minY) < 32) {
                            heading = 0;
                            dirY = (byte) direction;
                        }
                    } else if (heading == 0) {
                        dirX = 0;
                        dirY = (byte) direction;
                        if (Math.abs(idY - maxY) < 32) {
                            heading = 1;
                            dirY = (byte) -direction;
                        }
                    }

                    // The facing follows the heading, and state 2 then wanders along dirX/dirY
                    // through chase.
                    kind = (short) heading;
                    state = 2;
                    thinkCounter = 0;
                }

                break;


            case 8:
                // The world's selection of this monster is dropped only while the player is in
                // state 0.
                if (Game.world.target != null && Game.world.target == this && Game.world.player.state == 0) {
                    Game.world.target = null;
                }

                // Respawn at the home position once the delay has passed.
                if (cooldownEnd - System.currentTimeMillis() < 0) {
                    // On respawn, movement, timers and idle delay are reset, the monster returns
                    // home, and energy comes back as recoil, which applySpawn took from the spawn
                    // data.
                    killed = false;
                    moving = false;
                    kind = (short) (byte) random.nextInt(4);
                    randomDelay = GameAssets.randomInt(10, 20);
                    state = 0;
                    thinkCounter = 0;
                    timer = velocityX = velocityY = 0;
                    idY = (short) (targetY = homeY);
                    idX = (short) (targetX = homeX);

                    energy = recoil;
                    Game.world.refreshAt(idX, idY);
                    cooldownEnd = System.currentTimeMillis() + (long) respawnDelay;
                }

                break;
            default:
                break;

        }

        // Compares whole seconds. It kills a monster that still has moving set 3 seconds after its
        // last knockback tick.
        if (moving && nextTick - System.currentTimeMillis() / 1000 <= 0 && !killed) {
            Game.world.refreshAt(idX, idY);
            killed = true;
            timedOut = false;
        }

        // A monster with no energy left is never kept as the world's selection.
        if (energy <= 0 && Game.world.target != null && Game.world.target == this) {
            Game.world.target = null;
        }


    }

    /**
     * Templates of frame type 4 never walk and just go idle. Otherwise an axis within one step
     * snaps to the end, x when the gap is at most the step and y only when it is strictly smaller;
     * with step 4, dx 4 snaps but dy 4 takes a step. The monster moves on one axis per tick, x
     * first.
     */
    public final void moveTowards(int endX, int endY) {
        if (GameAssets.actors[typeIndex].frameType == 4) {
            velocityY = velocityX = timer = 0;
            state = 0;
        } else {
            int durationScaled = 0;
            int delayScaled = 0;
            int dx = Math.abs(idX - endX);
            int dy = Math.abs(idY - endY);
            if (dx <= direction) {
                idX = (short) endX;
                durationScaled = 1;
            }
            if (dy < direction) {
                idY = (short) endY;
                delayScaled = 1;
            }

            if (durationScaled == 0 || delayScaled == 0) {
                if (idX < endX) {
                    idX += direction;
                    kind = 3;
                } else if (idX > endX) {
                    idX -= direction;
                    kind = 2;
                } else if (idY > endY) {
                    idY -= direction;
                    kind = 1;
                } else if (idY < endY) {
                    kind = 0;
                    idY += direction;
                }
            } else {
                // Arrived: idle with a new delay, remembering the facing so the next heading
                // differs.
                velocityY = velocityX = timer = 0;
                state = 0;
                randomDelay = GameAssets.randomInt(10, 20);
                dirY = dirX = 0;
                lastDirection = kind;
            }
        }
    }

    public void chase() {
        // Same stepping as moveTowards, but toward targetX/targetY, and arriving goes idle without
        // a new delay or heading memory.
        if (GameAssets.actors[typeIndex].frameType == 4) {
            velocityY = velocityX = timer = 0;
            state = 0;
        } else if (mode != -1) {
            int reachedX = 0;
            int reachedY = 0;
            int dx = Math.abs(idX - targetX);
            int dy = Math.abs(idY - targetY);
            if (dx <= direction) {
                idX = targetX;
                reachedX = 1;
            }
            if (dy < direction) {
                idY = targetY;
                reachedY = 1;
            }
            if (reachedX == 0 || reachedY == 0) {
                if (idX < targetX) {
                    idX += direction;
                    kind = 3;
                } else if (idX > targetX) {
                    idX -= direction;
                    kind = 2;
                } else if (idY > targetY) {
                    idY -= direction;
                    kind = 1;
                } else if (idY < targetY) {
                    kind = 0;
                    idY += direction;
                }
            } else {
                velocityY = velocityX = timer = 0;
                state = 0;
            }
        } else {
            // Wander inside the home area and turn at its edges, at walls or at random.
            short minX = (short) (homeX - range + direction);
            short maxX = (short) (homeX + range - direction);
            short minY = (short) (homeY - range + direction);
            short maxY = (short) (homeY + range - direction);
            int leftX = idX - direction;
            int rightX = idX + direction;
            int upY = idY - direction;
            int downY = idY + direction;
            int roll = random.nextInt(50);
            // Turns when facing out at an edge, when the next tile that way is blocked for class
            // 2, or on a 1-in-50 roll.
            boolean shouldTurn = (idX >= maxX && kind == 3) || (idX <= minX && kind == 2) || (idY <= minY && kind == 1) || (idY >= maxY && kind == 0) || (TileMap2.isBlocked(leftX, idY, 2) && kind == 2) || (TileMap2.isBlocked(rightX, idY, 2) && kind == 3) || (TileMap2.isBlocked(idX, upY, 2) && kind == 1) || (TileMap2.isBlocked(idX, downY, 2) && kind == 0) || roll == 5;
            if (shouldTurn) {
                velocityY = velocityX = timer = 0;
                state = 0;
                randomDelay = GameAssets.randomInt(10, 20);

                // Zeroing the step here means the turning tick does not move the monster.
                dirY = dirX = 0;

                lastDirection = kind;
            }

            idX += dirX;
            idY += dirY;
        }
    }

    @Override
    public void setDestination(short x, short y) {
        // Ignored while wandering (mode -1).
        if (mode > -1) {
            if (state == 3 || idX != x || idY != y) {
                targetX = x;
                if (GameAssets.actors[typeIndex].frameType == 4) {
                    targetY = y;
                } else {
                    // Game.random.nextInt() % 8 lies in -7..7, so targetY lands from y - 11 to y +
                    // 3; frame type 4 uses y exactly.
                    targetY = (short) (y - 4 + (Game.random.nextInt() % 8));
                }
                // A halted monster keeps state 3 and walks only after its behavior ends.
                if (state != 3) {
                    state = 2;
                }
                // Already at the jittered point and not halted: back to idle.
                if (state == 3 || idX != targetX || idY != targetY) {
                    return;
                }
                state = 0;
            } else {
                state = 0;
            }
        }
    }

    /**
     * Fills the monster from spawn data, with field names as the data gives them: timestamp is the
     * respawn delay, top/width the position, delay the energy and phase, kind the logo cell, flags
     * the type, height the shake amount, and duration the energy restored on respawn.
     */
    public void applySpawn(FrameData2 data) {

        respawnDelay = data.timestamp;

        int[] offsets = new int[]{16, 32, 48, -16, -32, -48};
        // Stand-off offsets, used when following a target.
        this.offsetX2 = offsets[random.nextInt(offsets.length - 1)];
        this.offsetY2 = offsets[random.nextInt(offsets.length - 1)];
        // Passive monsters appear at the spot; the others get it as their destination.
        if (passive) {
            idX = (short) data.top;
            idY = (short) data.width;
        } else {
            targetX = (short) data.top;
            targetY = (short) data.width;
        }

        reach = random.nextInt(10) + 6;
        energy = data.delay;
        phase = data.delay;

        shakeStep = (byte) data.kind;
        state = 0;

        timer = velocityX = velocityY = 0;

        typeIndex = (short) data.flags;

        if (GameAssets.actors != null && GameAssets.actors[typeIndex] != null) {
            direction = (short) GameAssets.actors[typeIndex].frameCount;
            bodyWidth = (short) GameAssets.actors[typeIndex].frameWidth;
            if (GameAssets.actors[typeIndex].image == null) {
                GameAssets.actors[typeIndex].sendState();
            }
        }

        shakeAmount = (byte) data.height;

        recoil = data.duration;

        // Ends the 15-second info requests in update.
        spawned = true;
    }

    /**
     * State 3 runs the behavior for six ticks and then walks again.
     */
    public final void halt() {
        state = 3;
        velocityX = velocityY = 0;
        timer = 0;
    }

    /**
     * Halts the monster and gives it the owner, the index and the behavior from
     * SkillTable.lookup(8, 4).
     */
    public final void assignOwner(Actor newOwner, int index, byte firstFlag, byte secondFlag) {
        state = 3;
        timer = velocityY = velocityX = 0;

        this.stateIndex = index;
        this.owner = newOwner;
        this.behavior = SkillTable.lookup(8, 4);
    }

    /**
     * Every monster halts, but only type 90 gets a new behavior fed with the entries.
     */
    public void setPath(Vector entries, byte limit) {
        state = 3;
        timer = velocityY = velocityX = 0;

        if (typeIndex == 90) {
            this.behavior = SkillTable.create();
            this.behavior.updateActors(entries);
        }
    }

    /**
     * Non-passive monsters bounce: paint forces pose 3 and shifts the sprite by bounceTimer while
     * it is nonzero.
     */
    @Override
    public void resetSpeed() {
        if (!passive) {
            bounceTimer = -3;
            bounceStep = -5;
        }
    }

    /**
     * Energy is not clamped; at 0 or below, the next update moves the monster to state 8 (unless
     * respawnDelay is -1).
     */
    public final void takeDamage(int dmg) {
        energy -= dmg;

    }

    /**
     * Energy changes at once, and the phaseTicks countdown in update applies phase again 20 ticks
     * later.
     */
    @Override
    public void setPhase(int p) {
        this.phase = p;
        energy = this.phase;
        phaseTicks = 20;
    }

    /**
     * Returns 1..5 unchanged and 0 for any other value.
     */
    private static int mapCategory(int value) {
        switch(value) {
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

    @Override
    public final boolean isSelectable() {
        // Always true.
        return 1 != 0;
    }

    @Override
    public final boolean isPassive() {
        return passive;
    }

    // The steps of a frame, under the names the template-driven monsters call them by
    {
        // Runs for every monster before the constructor body.
        this.stateFlag = 1;
    }

    /** When the monster stops flashing; whether its scripted attack has fired this turn. */
    public long flashEnd;
    public boolean fired;

    /** The start of a frame: the timed effects on the monster run. */
    public void beginUpdate() {
        // Runs the timed effects, the first step of a full update.
        updateEffects();
    }

    /** The hit lists, the countdown marks, and the base timers and offsets. */
    public void updateTimers() {
        // Same order as in update, without the template loading, spawn requests and state machine.
        updateHitLists();
        updateEffects2();
        super.update();
    }

    /** The flash of a hit counts down. */
    public void applyVelocity() {
        // Only the hit flash is advanced; no position changes here.
        updateFlash();
    }

    /** Takes the type's template (asks for it when it has not come). */
    public void loadType(short id) {
        // Sends a request only when this type's slot is empty, as setType does.
        setType(id);
    }

    /** Draws what goes over the monster: its countdown marks. */
    public void paintOverlay(javax.microedition.lcdui.Graphics g) {
        // Draws only the countdown marks, not the hit sprites that paint adds.
        for (int i = 0; i < countdowns.size(); i++) {
            ((Countdown) countdowns.elementAt(i)).paint(g);
        }
    }

    /** A hit of a skill lands: the monster is knocked back a little and bounces. */
    public void applySkillHit() {
        // Passive monsters skip the bounce and only take the hit.
        resetSpeed();
        applyHit();
    }

    /** A hit with an effect lands: the monster bounces and flashes. */
    public void applyEffect() {
        resetSpeed();
        applyStatusHit();
    }

    /** A special hit lands: it stops what it was doing and flashes. */
    public void onSpecialHit() {
        // The halt puts the monster in state 3, so its behavior runs next.
        halt();
        applyStatusHit();
    }

    /** The whole base frame: the timed effects, the hit lists and marks, and the base timers. */
    public void updateBase() {
        // Both steps in the same order as in update; the state machine is not run.
        beginUpdate();
        updateTimers();
    }

    /** A close attack of the monster's own; the plain monster has none. */
    public void meleeAttack() {
    }

    /** True once the monster's part is over. */
    public boolean isFinished() {
        // Returns the inherited finished flag.
        return finished;
    }

    /** The speed, power and flag a template-driven monster's attacks use; the plain monster keeps only the speed. */
    public void setSpeed(int value) {
        // Stores the value in the inherited speed field.
        this.speed = value;
    }

    /**
     * Does nothing with the value here.
     */
    public void setPower(int value) {
    }

    /**
     * Does nothing with the value here.
     */
    public void setFlagged(int value) {
    }
}
