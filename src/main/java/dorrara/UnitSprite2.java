/*
 * A monster actor whose frames and stats come from MonsterTemplates entries that may arrive late.
 * Its per-tick logic runs as a state machine driven by stateCode: idle wandering inside a square
 * around its spawn point, moving or chasing, timed attacks, a hit animation, removal, and a
 * respawn wait. update runs once per tick: it advances the animation counter shakeTicks, requests
 * and loads the template, and then runs the current state. setPath starts an attack by handing
 * over a queue of actors, and setDestination steers the monster while mode is above -1. paint
 * draws the frame row that faceTarget, setDestination and updateDirection select from the facing.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * stateCode values used here are 0 idle, 2, 6 and 7 moving, 3 attacking, 4 hit animation, 5
 * removal and 8 waiting for respawn.
 */
public final class UnitSprite2 extends Monster {
    /**
     * Frame sets from the template's getFrames. paint draws the row at dirY2, while update times
     * every state against row 0.
     */
    private Vector frameSets = new Vector();
    /**
     * Actors to hit in state 3, handed over by setPath and consumed from the front as attacks are
     * released.
     */
    private Vector queue = new Vector();
    /**
     * Template index given to the constructor. State 3 checks whether it lies from 95 to 112 to
     * choose the projectile attack branch.
     */
    private short slot;
    /**
     * Row index into frameSets used by paint. It must stay below frameSets.size() or elementAt throws.
     * (724 - 245) ^ 0x1df is 0, since subtraction binds before ^.
     */
    private byte dirY2 = (byte) (724 - 245 ^ 0x1df);
    /**
     * Second argument to drawGroup. Facing code sets it to 0 when the target is to the left and to
     * 2 otherwise.
     */
    private byte dirX2 = (byte) (376 - 376);
    /**
     * Start offsets indexed by kind (0 to 3) for the eight directed hit effects. For kind 1 the
     * origin is 2 px right of and 30 px above idX, idY.
     */
    private byte[] stepX = {
      (byte) -2, (byte) 2, (byte) -8, (byte) 8
    };
    private byte[] stepY = {
      (byte) -10, (byte) -30, (byte) -10, (byte) -10
    };
    /**
     * Paired with spreadY, this gives per-effect offsets added on top of stepX and stepY. Index 1
     * is (20, 0), index 3 is (0, 20) and index 5 is (20, 20).
     */
    private byte[] spreadX = {
      (byte) 0, (byte) 20, (byte) 20, (byte) 0, (byte) 0, (byte) 20, (byte) 20, (byte) 20, (byte) 20
    };
    private byte[] spreadY = {
      (byte) 0, (byte) 0, (byte) 0, (byte) 20, (byte) 20, (byte) 20, (byte) 20, (byte) 20, (byte) 20
    };
    /**
     * Attack variant for the current state-3 sequence, normalised by setPath. Values 0 to 2 select
     * branches inside the type-specific code, and values above 2 select the extra switch.
     */
    private byte attackMode;
    /**
     * Evaluates to -1 until setSpeed is called. It is passed to applyTimedEffect when flagged is
     * set.
     */
    private short speed = 422 - 423;
    private byte power;
    /**
     * Starts false, because 0x1bb ^ 0x1bb is 0. When true, state 3 applies a timed effect to every
     * queued actor instead of the normal attack.
     */
    private boolean flagged;
    
    /**
     * Starts idle with a random facing from 0 to 3 and a wait of 10 to 20 ticks before the first
     * wander step.
     */
    public UnitSprite2(int n) {
      this.flagged = (0x1bb ^ 0x1bb) != 0;
      this.moving = false;
      this.kind = (short) (byte) Actor.random.nextInt(4);
      this.randomDelay = MonsterTemplates.randomRange(10, 20);
      this.stateCode = (byte) (0x3e2 ^ 0x3e2);
      this.thinkCounter = 0;
      this.velocityY = this.velocityX = this.timer = 0;
      this.slot = (short)n;
      // If the template has not arrived yet, frameSets stays empty and update loads it once the
      // template exists.
      if (MonsterTemplates.templates[n] != null) {
        this.frameSets = MonsterTemplates.templates[n].getFrames();
      }
    }
    
    @Override
    public final void paint(Graphics g) {
      // Nothing is drawn until the frames have arrived.
      if (this.frameSets.size() != 0) {
        final TileData tileData = (TileData)this.frameSets.elementAt(this.dirY2);
        if (tileData != null) {
          // Hit effects in pendingHitsAlt are drawn before the body, so they appear behind it, and
          // pendingHits are drawn after it, on top.
          if (this.pendingHitsAlt != null) {
            for (int i = 713 - 713; i < this.pendingHitsAlt.size(); ++i) {
              ((AnimatedSprite3) this.pendingHitsAlt.elementAt(i)).drawFrame(g, this.idX, this.idY);
            }
          }
          // The frame comes from valueAt with the animation tick and the state, so each state
          // plays its own sequence. The transform comes from the template for the current row.
          tileData.drawGroup(g, tileData.valueAt(this.shakeTicks, this.stateCode), this.idX, this.idY, this.dirX2, MonsterTemplates.templates[this.typeIndex].getTransform(this.dirY2));
          if (this.pendingHits != null) {
            for (int j = 0; j < this.pendingHits.size(); ++j) {
              ((AnimatedSprite3) this.pendingHits.elementAt(j)).drawFrame(g, this.idX, this.idY);
            }
          }
        }
      }
    }
    
    @Override
    public final void drawSprite(Graphics g,int a,int b) {
    }
    
    @Override
    public final void paintOverlay(Graphics g) {
      super.paintOverlay(g);
    }
    
    // Turns the sprite towards the given actor unless its template never turns
    private void faceTarget(final Actor victim) {
      // Templates whose moveType is 4 keep their current facing.
      if (MonsterTemplates.templates[this.typeIndex] != null && MonsterTemplates.templates[this.typeIndex].moveType != 4) {
        // Row 1 when the sprite is lower on screen than the victim, otherwise row 0. Column 0 when
        // the victim is to the left, otherwise 2. Example: the sprite at (100, 200) and the victim
        // at (150, 100) give dirY2 1 and dirX2 2.
        this.dirY2 = (byte)((this.idY > victim.idY) ? 1 : 0);
        this.dirX2 = (byte)((this.idX - victim.idX > 0) ? 0 : 2);
        // kind becomes the direction to the victim. updateDirection then overrides the row chosen
        // above whenever there are more than two frame sets.
        this.kind = TrigMath.directionBetween(this, victim);
        this.updateDirection();
      }
    }
    
    @Override
    public final void update() {
      this.beginUpdate();
      TileData tileData = null;
      if (this.frameSets.size() > 0) {
          tileData = (TileData)this.frameSets.elementAt(0);
          // The tick wraps at the length of the current state's sequence. With 10 frames it runs
          // from 0 to 9 and then back to 0. State 3 releases attacks at length − 7 and ends at
          // length − 1 by comparing against this counter.
          this.shakeTicks = (byte)((this.shakeTicks + 1) % tileData.getBlob(this.stateCode).sequence.length);
          // A removed or drained monster goes into the respawn wait (state 8) unless respawnDelay
          // is -1. Because this check runs before the switch, state 4 set by the phase countdown
          // lasts only one tick in that case.
          if ((this.removed || this.energy <= 0) && this.respawnDelay != -1 && this.stateCode != 8) {
              this.stateCode = 8;
          }
      }
      else if (MonsterTemplates.templates[this.typeIndex] != null) {
          // Frames fill in on the first tick after the template arrives, and paint starts drawing
          // on the tick after that.
          this.frameSets = MonsterTemplates.templates[this.typeIndex].getFrames();
      }
      // Replays the monster sound at most once every 15 s while it is not spawned.
      if (!this.spawned && System.currentTimeMillis() - this.lastUpdate > 15000L) {
          this.lastUpdate = System.currentTimeMillis();
          Game.instance.audio.playSound(this.soundId);
      }
      if (MonsterTemplates.templates != null) {
          // The request is throttled by nextCheck, so the server gets at most one request every 10
          // s for each monster.
          if (MonsterTemplates.templates[this.typeIndex] == null) {
              // template not received yet: ask the server for it again every 10 seconds
              if (!this.typeLoaded && System.currentTimeMillis() > this.nextCheck) {
                  this.typeLoaded = false;
                  PacketSender.getInstance().sendShortWithCode(0, this.typeIndex);
                  this.nextCheck = System.currentTimeMillis() + 10000L;
              }
          }
          else if (!this.typeLoaded) {
              // typeLoaded makes this setup run once. direction is taken from the template's speed
              // and is later used as the step size for wandering.
              this.loadType(this.typeIndex);
              this.typeLoaded = true;
              this.direction = (short)MonsterTemplates.templates[this.typeIndex].speed;
              this.maxSpeed = (short)MonsterTemplates.templates[this.typeIndex].maxSpeed;
              if (MonsterTemplates.templates[this.typeIndex].images == null) {
                  MonsterTemplates.templates[this.typeIndex].loadImages();
              }
          }
      }
      if (this.flashing && System.currentTimeMillis() > this.flashEnd) {
          this.flashing = false;
      }
      this.updateTimers();
      // A pending energy change is applied once phaseTicks counts down to zero. A negative phase
      // is raised to 0, and energy only drops. Example: with energy 50 and phase 30 energy becomes
      // 30, and with energy 20 and phase 30 it stays 20. With phase −5, energy becomes 0 and the
      // monster plays the hit animation.
      if (this.phaseTicks > 0) {
          this.phaseTicks -= 1;
          if (this.phaseTicks == 0) {
              if (this.phase < 0) {
                  this.phase = 0;
              }
              if (this.energy > this.phase || this.phase == 0) {
                  this.energy = this.phase;
              }
              if (this.energy == 0) {
                  this.stateCode = 4;
              }
          }
      }
      this.applyVelocity();
      switch (this.stateCode) {
          case 0:
              // idle: after a random delay pick a new wandering direction inside the spawn area
              this.thinkCounter += 1;
              // Wandering happens only while mode is -1. Otherwise setDestination and chase steer
              // the monster.
              if (this.thinkCounter > this.randomDelay && this.mode == -1) {
                  // The wander area is a square of half-width range around the spawn point. With
                  // spawnX 500 and range 100, x runs from 400 to 600.
                  final short minX = (short)(this.spawnX - this.range);
                  final short maxX = (short)(this.spawnX + this.range);
                  final short minY = (short)(this.spawnY - this.range);
                  final short maxY = (short)(this.spawnY + this.range);
                  // Directions: 0 is down (+y), 1 is up, 2 is left (−x) and 3 is right.
                  // lastDirection −100 means there is no previous direction.
                  int nextInt = (byte) Actor.random.nextInt(4);
                  // Repeating the previous direction is turned into its opposite (2 and 3 swap, 0
                  // and 1 swap), so two wander steps in a row never go the same way.
                  if (this.lastDirection != -100 && this.lastDirection == nextInt) {
                      if (nextInt == 2) {
                          nextInt = 3;
                      }
                      else if (nextInt == 3) {
                          nextInt = 2;
                      }
                      else if (nextInt == 1) {
                          nextInt = 0;
                      }
                      else if (nextInt == 0) {
                          nextInt = 1;
                      }
                  }
                  if (nextInt == 2) {
                      this.dirX = (byte)(-this.direction);
                      this.dirY = 0;
                      // Within 32 px of the edge on the chosen side, the direction is reversed.
                      // Example: minX 400 and idX 420 give |420 − 400| = 20 < 32, so left becomes
                      // right with dirX = +direction.
                      if (Math.abs(this.idX - minX) < 32) {
                          nextInt = 3;
                          this.dirX = (byte) this.direction;
                      }
                  }
                  else if (nextInt == 3) {
                      this.dirX = (byte) this.direction;
                      this.dirY = 0;
                      if (Math.abs(this.idX - maxX) < 32) {
                          nextInt = 2;
                          this.dirX = (byte)(-this.direction);
                      }
                  }
                  else if (nextInt == 1) {
                      this.dirX = 0;
                      this.dirY = (byte)(-this.direction);
                      if (Math.abs(this.idY - minY) < 32) {
                          nextInt = 0;
                          this.dirY = (byte) this.direction;
                      }
                  }
                  else if (nextInt == 0) {
                      this.dirX = 0;
                      this.dirY = (byte) this.direction;
                      if (Math.abs(this.idY - maxY) < 32) {
                          nextInt = 1;
                          this.dirY = (byte)(-this.direction);
                      }
                  }
                  // The chosen direction becomes the facing, and the monster moves until state 6
                  // finds no target.
                  this.kind = (short)nextInt;
                  this.stateCode = 2;
                  this.thinkCounter = 0;
              }
              break;
          case 2:
          case 6:
          case 7: {
              if (this.dead) {
                  break;
              }
              // While the monster is steered from outside, it always chases, whatever the moving
              // state.
              if (this.mode > -1) {
                  this.chase();
                  break;
              }
              if (this.stateCode == 7) {
                  // State 7 walks back to the spawn point.
                  this.moveTowards(this.spawnX, this.spawnY);
                  break;
              }
              if (this.stateCode == 2) {
                  this.chase();
                  break;
              }
              // Only state 6 reaches here. With no target, the monster goes idle with a new random
              // wait and remembers its facing so that the next wander step avoids repeating it.
              if (this.target == null) {
                  this.velocityY = this.velocityX = this.timer = 0;
                  this.stateCode = 0;
                  this.randomDelay = MonsterTemplates.randomRange(10, 20);
                  this.dirY = this.dirX = 0;
                  this.lastDirection = this.kind;
                  break;
              }
              // Stops when the target is within attackRange on both axes, which is a square around
              // the monster rather than a circle.
              if (this.target != null && Math.abs(this.idX - this.target.idX) <= this.attackRange && Math.abs(this.idY - this.target.idY) <= this.attackRange) {
                  this.dirY = this.dirX = 0;
                  break;
              }
              // The chase aims at the target shifted by offsetX2, offsetY2, not at its centre.
              this.moveTowards(this.target.idX + this.offsetX2, this.target.idY + this.offsetY2);
              break;
          }
          case 3:
              // attacking the actors queued by setPath
              if (this.queue.size() == 0) {
                  // This return also skips the movement-expiry and target-clearing checks below
                  // for this tick.
                  this.stateCode = 0;
                  return;
              }
              if (tileData != null) {
                  if (!this.flagged) {
                      if (this.typeIndex == 117) {
                          if (this.queue.size() > 0) {
                              final Actor victim = (Actor)this.queue.elementAt(0);
                              this.faceTarget(victim);
                              // The attack is released 7 ticks before the end of the sequence.
                              // With 12 frames it fires at tick 5, and the state ends at tick 11
                              // once the queue is empty. Each release takes one actor off the
                              // front, so the sequence repeats for every queued actor.
                              if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 7) {
                                  if (this.attackMode == 1) {
                                      GameCanvas.launchProjectile(7, this, victim, this.idX, this.idY, victim.hitPoints, (byte) 0, 18);
                                  }
                                  else {
                                      GameCanvas.strikeAll(this.idX, this.idY, this.queue);
                                  }
                                  this.queue.removeElementAt(0);
                              }
                          }
                          if (this.queue.size() == 0 && this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                              this.stateCode = 0;
                          }
                      }
                      else if (this.typeIndex == 116) {
                          if (this.queue.size() > 0) {
                              final Actor victim = (Actor)this.queue.elementAt(0);
                              this.faceTarget(victim);
                              if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 7) {
                                  // resetSpeed runs on the victim before any effect is spawned.
                                  victim.resetSpeed();
                                  if (this.attackMode == 1) {
                                      GameCanvas.spawnHitEffect(9, this, victim, this.idX, this.idY, victim.hitPoints, (byte) 0);
                                  }
                                  else if (this.attackMode == 0) {
                                      // Eight effects spread around the facing-dependent origin.
                                      // Example: kind 1 and i 5 place one at idX + 2 + 20, idY −
                                      // 30 + 20.
                                      for (int i = 0; i < 8; ++i) {
                                          GameCanvas.spawnDirectedHitEffect(10, this, victim, this.idX + this.stepX[this.kind] + this.spreadX[i], this.idY + this.stepY[this.kind] + this.spreadY[i], victim.hitPoints, (byte) 0, UnitSprite.frames[this.kind][i]);
                                      }
                                  }
                                  else {
                                      // Any other mode places an AnimatedSprite4 overlay on the
                                      // victim.
                                      final AnimatedSprite4 a = new AnimatedSprite4(victim.idX, victim.idY, victim.hitPoints);
                                      EffectList.overlays.addElement(a);
                                  }
                                  this.queue.removeElementAt(0);
                              }
                          }
                          if (this.queue.size() == 0 && this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                              this.stateCode = 0;
                          }
                      }
                      else if ((this.slot >= 95 && this.slot <= 112) || (this.attackMode != 0 && this.attackMode != 2)) {
                          if (this.attackMode == 1) {
                              if (this.queue.size() > 0) {
                                  final Actor victim = (Actor)this.queue.elementAt(0);
                                  this.faceTarget(victim);
                                  if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 7) {
                                      victim.resetSpeed();
                                      if (this.typeIndex == 115) {
                                          GameCanvas.launchProjectile(14, this, victim, this.idX, this.idY - 15, victim.hitPoints, (byte) 0, 14);
                                      }
                                      else {
                                          GameCanvas.launchProjectile(13, this, victim, this.idX, this.idY - 15, victim.hitPoints, (byte) 0, 13);
                                      }
                                      this.queue.removeElementAt(0);
                                  }
                              }
                              if (this.queue.size() == 0 && this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                                  this.stateCode = 0;
                              }
                          }
                      }
                      else {
                          // Default melee: a splash 50 px in the facing direction covers the whole
                          // queue. Facing 2 (left) produces no splash. The queue is not consumed,
                          // and the state ends at the last frame regardless.
                          this.faceTarget((Actor) this.queue.elementAt(0));
                          if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 7 && this.kind != 2) {
                              if (this.kind == 3) {
                                  GameCanvas.splashAll(this.idX + 50, this.idY, this.queue);
                              }
                              else if (this.kind == 1) {
                                  GameCanvas.splashAll(this.idX, this.idY - 50, this.queue);
                              }
                              else if (this.kind == 0) {
                                  GameCanvas.splashAll(this.idX, this.idY + 50, this.queue);
                              }
                          }
                          if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                              this.stateCode = 0;
                          }
                      }
                      // Modes above 2 run here in addition to the branch above. Modes 3 and
                      // default are tied to the release tick like the default melee. Modes 4 to 12
                      // carry no shakeTicks check, so they act on each tick this block is reached
                      // while the queue is non-empty.
                      if (this.queue.size() > 0 && this.attackMode > 2) {
                          final Actor victim = (Actor)this.queue.elementAt(0);
                          this.faceTarget(victim);
                          switch (this.attackMode) {
                              case 3: {
                                  if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 7 && this.kind != 2) {
                                      if (this.kind == 3) {
                                          GameCanvas.splashAll(this.idX + 50, this.idY, this.queue);
                                      }
                                      else if (this.kind == 1) {
                                          GameCanvas.splashAll(this.idX, this.idY - 50, this.queue);
                                      }
                                      else if (this.kind == 0) {
                                          GameCanvas.splashAll(this.idX, this.idY + 50, this.queue);
                                      }
                                  }
                                  if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                                      this.stateCode = 0;
                                  }
                                  break;
                              }
                              case 4: {
                                  GameCanvas.spawnHitEffect(9, this, victim, this.idX, this.idY, victim.hitPoints, (byte) 0);
                                  break;
                              }
                              case 5: {
                                  final AnimatedSprite4 a2 = new AnimatedSprite4(victim.idX, victim.idY, victim.hitPoints);
                                  EffectList.overlays.addElement(a2);
                                  break;
                              }
                              case 6: {
                                  for (int i = 0; i < 8; ++i) {
                                      GameCanvas.spawnDirectedHitEffect(10, this, victim, this.idX + this.stepX[this.kind] + this.spreadX[i], this.idY + this.stepY[this.kind] + this.spreadY[i], victim.hitPoints, (byte) 0, UnitSprite.frames[this.kind][i]);
                                  }
                                  break;
                              }
                              case 7: {
                                  GameCanvas.launchProjectile(7, this, victim, this.idX, this.idY, victim.hitPoints, (byte) 0, 18);
                                  break;
                              }
                              case 8: {
                                  GameCanvas.strikeAll(this.idX, this.idY, this.queue);
                                  break;
                              }
                              case 9: {
                                  for (int i = 0; i < this.queue.size(); ++i) {
                                      final Actor other = (Actor)this.queue.elementAt(i);
                                      final HomingMissile missile = new HomingMissile(other.idX, other.idY, other.hitPoints);
                                      EffectList.overlays.addElement(missile);
                                  }
                                  break;
                              }
                              case 10: {
                                  for (int i = 0; i < this.queue.size(); ++i) {
                                      final Actor other = (Actor)this.queue.elementAt(i);
                                      // Each queued actor receives three projectiles, from points
                                      // 20 px left and 50 px up, 30 px up, and 20 px left and 10
                                      // px up.
                                      GameCanvas.launchProjectile(7, this, other, this.idX - 20, this.idY - 50, other.hitPoints, (byte) 2, 8);
                                      GameCanvas.launchProjectile(7, this, other, this.idX, this.idY - 30, other.hitPoints, (byte) 2, 8);
                                      GameCanvas.launchProjectile(7, this, other, this.idX - 20, this.idY - 10, other.hitPoints, (byte) 2, 8);
                                      victim.resetOffset();
                                  }
                                  break;
                              }
                              case 11: {
                                  for (int i = 0; i < this.queue.size(); ++i) {
                                      GameCanvas.applyStatus(this, (Actor)this.queue.elementAt(i), 30);
                                  }
                                  break;
                              }
                              case 12: {
                                  for (int i = 0; i < this.queue.size(); ++i) {
                                      final Actor other = (Actor)this.queue.elementAt(i);
                                      // The last argument is i << 2, which gives 0, 4 and 8 for
                                      // the first three actors.
                                      EffectList.addOverlay(new ShotTrail(this.idX, this.idY, other.idX, other.idY, other, i << 2));
                                  }
                                  break;
                              }
                              default: {
                                  if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 7 && this.kind != 2) {
                                      if (this.kind == 3) {
                                          GameCanvas.splashAll(this.idX + 50, this.idY, this.queue);
                                      }
                                      else if (this.kind == 1) {
                                          GameCanvas.splashAll(this.idX, this.idY - 50, this.queue);
                                      }
                                      else if (this.kind == 0) {
                                          GameCanvas.splashAll(this.idX, this.idY + 50, this.queue);
                                      }
                                  }
                                  if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                                      this.stateCode = 0;
                                  }
                                  break;
                              }
                          }
                          if (this.queue.size() == 0 && this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                              this.stateCode = 0;
                          }
                      }
                      break;
                  }
                  // Flagged branch: at the release tick every queued actor receives the timed
                  // effect with speed, a 5000 ms duration and power, and then the queue is
                  // cleared. On the next tick the empty-queue check at the top of state 3 returns
                  // the monster to idle.
                  if (this.queue.size() > 0) {
                      if (this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 7) {
                          for (int i = 0; i < this.queue.size(); ++i) {
                              Actor victim;
                              GameCanvas.applyTimedEffect(victim = (Actor) this.queue.elementAt(i), this.speed, 5000L, 1, victim.hitPoints, this.power);
                          }
                          this.queue.removeAllElements();
                      }
                      if (this.queue.size() == 0 && this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                          this.stateCode = 0;
                      }
                  }
              }
              break;
          case 4:
              // The hit animation plays to its last frame and then returns to idle.
              if (tileData != null && this.shakeTicks == tileData.getBlob(this.stateCode).sequence.length - 1) {
                  this.stateCode = 0;
              }
              break;
          case 5:
              // Removal from Game.instance.monsters ends this monster's updates from that list.
              this.removed = true;
              this.shakeTicks = 0;
              Game.instance.monsters.removeElement(this);
              break;
          case 8:
              // waiting for respawn
              if (Game.instance.target != null && Game.instance.target == this && Game.instance.player.stateCode == 0) {
                  Game.instance.target = null;
              }
              // The deadline is checked as a difference from the current time. Until it passes,
              // the monster stays removed and the player's selection is dropped if it points here.
              if (this.cooldownEnd - System.currentTimeMillis() < 0L) {
                  this.removed = false;
                  this.moving = false;
                  this.kind = (short) (byte) Actor.random.nextInt(4);
                  this.randomDelay = MonsterTemplates.randomRange(10, 20);
                  this.stateCode = 0;
                  this.thinkCounter = 0;
                  this.velocityY = this.velocityX = this.timer = 0;
                  // Respawn puts the monster back at its spawn point with energy reset from
                  // recoil. cooldownEnd is set again so that the next death waits another
                  // respawnDelay.
                  this.idX = (this.targetX = this.spawnX);
                  this.idY = (this.targetY = this.spawnY);
                  this.energy = this.recoil;
                  Game.instance.refreshArea(this.idX, this.idY);
                  this.cooldownEnd = System.currentTimeMillis() + this.respawnDelay;
              }
              break;
          default:
              break;
      }
      // nextTick is compared with the time in whole seconds, so it holds a seconds value. Once it
      // is reached, a moving monster is marked removed and its area is redrawn.
      if (this.moving && this.nextTick - System.currentTimeMillis() / 1000L <= 0L && !this.removed) {
          Game.instance.refreshArea(this.idX, this.idY);
          this.removed = true;
          this.fired = false;
      }
      if (this.energy <= 0 && Game.instance.target != null && Game.instance.target == this) {
          Game.instance.target = null;
      }
  }
    
    @Override
    public final void setPath(Vector queue, byte a) {
      int attackMode = a;
      // Mode 2 is kept only for type 116. Type 113 turns it into 1 and every other type into 0.
      // Example: type 113 with a = 2 attacks with mode 1.
      if (this.typeIndex != 116 && attackMode == 2) {
          if (this.typeIndex == 113) {
              attackMode = 1;
          }
          else {
              attackMode = 0;
          }
      }
      // The caller's Vector object itself is stored, so update's removals change the caller's list
      // too.
      this.queue = queue;
      this.stateCode = 3;
      this.velocityY = this.velocityX = this.timer = 0;
      // Restarting the tick at 0 lets the release at length − 7 happen within this sequence.
      this.shakeTicks = 0;
      this.attackMode = (byte) attackMode;
    }
    
    @Override
    public final void setDestination(short n, short n2) {
      // 0x73 ^ 0xffffff8c is -1, so only a monster whose mode is above -1 accepts destinations.
      if (this.mode > (0x73 ^ 0xffffff8c)) {
          // Outside an attack, a destination equal to the current position just makes the monster
          // idle.
          if (this.stateCode != 3 && this.idX == n && this.idY == n2) {
              this.stateCode = 0;
              return;
          }
          this.targetX = n;
          if (MonsterTemplates.templates[this.typeIndex] == null || MonsterTemplates.templates[this.typeIndex].moveType == 4) {
              this.targetY = n2;
          }
          else {
              this.targetY = n2;
              // Facing is set like faceTarget but against the point, and kind is left unchanged,
              // so updateDirection re-derives the row from the old kind.
              this.dirY2 = (byte)((this.idY > n2) ? 1 : 0);
              this.dirX2 = (byte)((this.idX - n > 0) ? 0 : 2);
              this.updateDirection();
          }
          // An attack in progress is not interrupted. Only non-attacking monsters switch to
          // moving.
          if (this.stateCode != 3) {
              this.stateCode = 2;
          }
          if (this.stateCode != 3 && this.idX == this.targetX && this.idY == this.targetY) {
              this.stateCode = 0;
              return;
          }
      }
    }
    
    @Override
    public final void setSpeed(final int n) {
      this.speed = (short)n;
    }
    
    @Override 
    public final void setPower(final int n) {
      this.power = (byte)n;
    }
    
    @Override 
    public final void setFlagged(final int n) {
      // Only the value 1 sets the flag, and any other value clears it.
      this.flagged = n == 1;
    }
    
    // Picks the frame row and flip from the current movement direction
    private void updateDirection() {
      // With more than two frame sets, left and right share row 0 and differ only by dirX2, row 1
      // faces down and row 2 faces up. With fewer sets the rows set by faceTarget or
      // setDestination stay.
      if (this.frameSets.size() > 2) {
          this.dirX2 = 0;
          if (this.kind == 3) {
              this.dirX2 = 2;
              this.dirY2 = 0;
              return;
          }
          if (this.kind == 2) {
              this.dirY2 = 0;
              return;
          }
          if (this.kind == 0) {
              this.dirY2 = 1;
              return;
          }
          if (this.kind == 1) {
              this.dirY2 = 2;
          }
      }
    }

    /**
     * Returns n for 1 to 5 and 0 for anything else. Example: 3 gives 3 and 7 gives 0.
     */
    private static int mapIndexToValue(int n) {
      int n2;
      switch (n) {
          case 1: {
              n2 = 1;
              break;
          }
          case 2: {
              n2 = 2;
              break;
          }
          case 3: {
              n2 = 3;
              break;
          }
          case 4: {
              n2 = 4;
              break;
          }
          case 5: {
              n2 = 5;
              break;
          }
          default: {
              n2 = 0x2e6 ^ 0x2e6;
              break;
          }
      }
      return n2;
    }
}
