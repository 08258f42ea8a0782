/*
 * A companion creature that stays with the Creature passed to its constructor. It wanders near
 * that owner, follows it, rushes back to it, and plays attack sequences handed over through
 * setPath. update runs a state machine on mode (0 wander, 1 follow breadcrumbs, 2 attack, 3 rush
 * to owner, 4 rest, 6 approach the player), then moves, animates and re-anchors home to the
 * owner's position. moveStep and updateFacing share the step target in targetX2/targetY2 and the
 * flip fields that paint uses to pick frames. Sprites come from the static sprites table, so a set
 * must be registered there before anything is drawn or animated.
 */
package dorrara;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Monster2 extends Enemy {
   /**
    * Cursor breadcrumbs laid behind the owner in mode 1, consumed oldest first.
    */
   private Vector pathPoints = new Vector();
   /**
    * Creatures struck by the current attack; entry i pairs with damageValues[i] and
    * damageTimes[i], so those arrays need at least as many entries.
    */
   private Vector ActionKBindings = new Vector();
   private Creature target6;
   private int idleLimit;
   private byte animTick;
   private int idleTicks;
   private byte facingIndex;
   /**
    * In mode 0 this is 1 while walking and 0 while standing still.
    */
   private byte stateTimer;
   private int velX;
   private int velY;
   /**
    * Distance within which an attack stops approaching its first target and starts striking.
    */
   private short chaseRange;
   private short damage;
   private boolean chasing;
   /**
    * Reset to the owner's position at the end of each update, so home distances measure distance
    * to the owner.
    */
   private int homeX;
   private int homeY;
   private int aggroRange;
   private int pathX;
   private int pathY;
   private int targetX2;
   private int targetY2;
   private int[] damageValues;
   private int[] damageTimes;
   private byte flipX = (byte)0;
   private byte flipY = (byte)0;
   private byte frameIndex2;
   /**
    * Sprite sets keyed by the sprite id as a string, e.g. id 12 under "12"; with no entry nothing
    * is drawn or animated.
    */
   public static Hashtable sprites = new Hashtable();
   private int anchorX;
   private int anchorY;
   /**
    * Per-update change of swayOffset; its sign flips at the sway bounds and picks left or right
    * facing.
    */
   private int speedStep = 6;
   private int swayOffset;
   private int lastState;
   private int waitTicks;
   private int attackTicks;
   private int spriteId;
   /**
    * Grows while approaching or striking and decays by 3 per update when not striking; passed to
    * drawFrame.
    */
   private short rage;
   private int speed2;
   private int frameLength = 0;

   static {
      byte[] table = new byte[6];
      table[0] = (byte)2;
      table[1] = (byte)1;
      table[2] = (byte)0;
      table[3] = (byte)2;
      table[4] = (byte)0;
      table[5] = (byte)1;
      byte[] copy = table;
   }

   /**
    * Starts at the owner's position with step one less than the owner's speed, so moveStep trails
    * slightly slower.
    */
   public Monster2(Creature target, int spriteId) {
      this.spriteId = spriteId;
      this.target6 = target;
      this.homeX = target.idX;
      this.homeY = target.idY;
      this.idX = target.idX;
      this.idY = target.idY;
      this.pathX = target.idX;
      this.pathY = target.idY;
      this.aggroRange = 48;
      this.direction = (short)0;
      this.speed2 = 4;
      this.step = (short)(target.getSpeed() - 1);
      this.mode = (byte)0;
      this.stateTimer = (byte)0;
      this.facingIndex = (byte)0;
      this.chaseRange = (short)30;
      this.idleLimit = RandomUtil.range(200, 250);
      this.category = (byte)12;
      this.team = target.team;
   }

   @Override
   public final void paint(Graphics g) {
      // Drawn only when GameConfig.showAll is set or the owner is the board's player.
      if(GameConfig.showAll != 0 || Game.board != null && this.target6 == Game.board.player) {
         try {
            SpriteSet set;
            if((set = (SpriteSet)sprites.get(this.spriteId + "")) == null) {
               return;
            }

            if(set == null) {
               return;
            }

            int action = this.facingIndex;
            // Action 3 is the strike animation, used only while an attack is striking.
            if(this.mode == 2 && this.chasing) {
               action = 3;
            }

            byte[] offsets = set.getFrameBytes(set.getChunkValue(this.frameIndex2, action, this.flipX));
            this.isNearTarget();
            int drawX = this.idX + offsets[0];
            int drawY = this.idY + offsets[1];
            g.drawImage(GameCanvas.backBuffer, drawX, drawY, 0);
            if(this.spriteWidth == 0 || this.spriteHeight == 0) {
               this.spriteWidth = set.getWidth();
               this.spriteHeight = set.getHeight();
            }

            ImageSlot slot;
            // Image ids are offset by range, e.g. sprite 12 uses entry 8712 and sprite 301 uses
            // 14401.
            if(this.spriteId < 301) {
               slot = SpriteStore.getEntry((short)(this.spriteId + 8700));
            } else {
               slot = SpriteStore.getEntry((short)(this.spriteId + 14100));
            }

            if(slot == null || slot.image == null) {
               return;
            }

            set.drawFrame(g, set.getChunkValue(this.frameIndex2, action, this.flipX), this.idX, this.idY, this.flipY, slot.image, this.rage);
            return;
         } catch (Exception e) {
            return;
         }
      }
   }

   /**
    * True only when a sprite set is registered for this id and its ascent is -5 or less; update
    * uses it to gate rage growth.
    */
   private boolean isNearTarget() {
      SpriteSet set;
      return (set = (SpriteSet)sprites.get(this.spriteId + "")) != null && set.ascent <= -5 ? true : false;
   }

   /**
    * Only direction and y decide the result: flipY is 2 for direction 3, else 0; flipX is 0 for
    * direction 0, 1 for direction 1, and otherwise 1 when idY exceeds y.
    */
   private void updateFacing(int x, int y) {
      this.flipX = (byte)(this.idY > y ? 1 : 0);
      this.flipY = (byte)(this.idX - x > 0 ? 0 : 2);
      this.flipY = (byte)0;
      if(this.direction == 3) {
         this.flipY = (byte)2;
      } else if(this.direction != 2) {
         if(this.direction == 0) {
            this.flipX = (byte)0;
            return;
         }

         if(this.direction == 1) {
            this.flipX = (byte)1;
         }
      }

   }

   /**
    * Moves one step toward targetX2/targetY2, x axis first; e.g. with step 4, x 10 and target 13,
    * the gap 3 snaps x to 13 and y moves in the same call.
    */
   private void moveStep() {
      int distX = Math.abs(this.idX - this.targetX2);
      int distY = Math.abs(this.idY - this.targetY2);
      if(distX <= this.step) {
         this.idX = (short)this.targetX2;
      }

      if(distY < this.step) {
         this.idY = (short)this.targetY2;
      }

      if(this.idX < this.targetX2) {
         this.idX += this.step;
         this.direction = (short)3;
      } else if(this.idX > this.targetX2) {
         this.idX -= this.step;
         this.direction = (short)2;
      } else if(this.idY > this.targetY2) {
         this.idY -= this.step;
         this.direction = (short)1;
      } else if(this.idY < this.targetY2) {
         this.direction = (short)0;
         this.idY += this.step;
      }

      // Same flip rule as updateFacing, except the sideways flipX comes from the sign of velY.
      this.flipX = (byte)(this.velY > 0 ? 1 : 0);
      this.flipY = (byte)(this.velX > 0 ? 0 : 2);
      this.flipY = (byte)0;
      if(this.direction == 3) {
         this.flipY = (byte)2;
      } else if(this.direction != 2) {
         if(this.direction == 0) {
            this.flipX = (byte)0;
         } else if(this.direction == 1) {
            this.flipX = (byte)1;
         }
      }

      // sway back and forth between -48 and 48 while the owner is idle
      if(this.mode != 3 && (this.target6.getAction() == 1 || this.target6.getAction() == 0)) {
         // Starting at 0 with step 6, the offset climbs to 42, where 42 + 6 reaches 48 and the
         // step reverses; the lower bound is strict, so it reaches -48 first.
         this.swayOffset += this.speedStep;
         if(this.speedStep > 0) {
            this.direction = (short)3;
         }

         if(this.speedStep < 0) {
            this.direction = (short)2;
         }

         if(this.swayOffset + this.speedStep >= 48 && this.speedStep > 0 || this.swayOffset + this.speedStep < -48 && this.speedStep < 0) {
            this.speedStep = -this.speedStep;
         }
      }

   }

   /**
    * Starts an attack: the next update runs mode 2 against these creatures.
    */
   @Override
   public final void setPath(Vector targets, byte kind, short damage, int[] damageValues, int[] damageTimes) {
      this.mode = (byte)2;
      this.ActionKBindings = targets;
      this.damage = damage;
      this.damageValues = damageValues;
      this.damageTimes = damageTimes;
   }

   @Override
   public final void update() {
      try {
         if(this.target6 == null || this.target6 != null && this.target6.awake) {
            this.awake = true;
         }

         switch(this.mode) {
         case 0:
            this.speed2 = 1;
            // Stop walking after idleLimit ticks, on a 1-in-16 chance, or when the next position
            // would be 48 (aggroRange) or more from home.
            if(this.stateTimer == 1) {
               if(this.idleTicks > this.idleLimit || RandomUtil.nextInt(16) == 0 || TrigMath.distance(this.idX + this.velX, this.idY + this.velY, this.homeX, this.homeY) >= this.aggroRange) {
                  this.idleTicks = 0;
                  this.stateTimer = (byte)0;
                  this.facingIndex = (byte)0;
                  this.velX = 0;
                  this.velY = 0;
               }
            } else if(this.stateTimer == 0) {
               this.velX = 0;
               this.velY = 0;
               // Standing ends after half of idleLimit ticks or on a 1-in-12 chance.
               if(this.idleTicks > this.idleLimit / 2 || RandomUtil.nextInt(12) == 0) {
                  this.idleTicks = 0;
                  this.stateTimer = (byte)1;
                  this.facingIndex = (byte)2;
                  this.direction = (short)RandomUtil.nextInt(4);
                  int speed = this.speed2;
                  int drift;
                  // The drift slides the walk sideways; if its size exceeds 1, e.g. 2, the main
                  // speed drops from 1 to 0, leaving only drift.
                  if(TrigMath.abs(drift = RandomUtil.nextSigned(3)) > 1) {
                     --speed;
                  }

                  switch(this.direction) {
                  case 0:
                     this.velY = speed;
                     this.velX = drift;
                     break;
                  case 1:
                     this.velY = -speed;
                     this.velX = drift;
                     break;
                  case 2:
                     this.velY = drift;
                     this.velX = -speed;
                     break;
                  case 3:
                     this.velY = drift;
                     this.velX = speed;
                  }

                  if(this.velX == 0 && RandomUtil.nextInt(3) == 0) {
                     this.idleTicks = 0;
                     this.mode = (byte)0;
                     this.velX = 0;
                     this.velY = 0;
                     this.facingIndex = (byte)0;
                  }

                  // Whatever direction was rolled, facing ends up left or right from the sign of
                  // velX.
                  if(this.velX > 0) {
                     this.direction = (short)3;
                  } else {
                     this.direction = (short)2;
                  }

                  this.flipX = (byte)(this.velY > 0 ? 1 : 0);
                  this.flipY = (byte)(this.velX > 0 ? 0 : 2);
                  this.flipY = (byte)0;
                  if(this.direction == 3) {
                     this.flipY = (byte)2;
                  } else if(this.direction != 2) {
                     if(this.direction == 0) {
                        this.flipX = (byte)0;
                     } else if(this.direction == 1) {
                        this.flipX = (byte)1;
                     }
                  }

                  this.facingIndex = (byte)2;
               }
            }

            if(this.target6 != null) {
               // Anchor holds the owner's position from the previous update. Owner state 1 and
               // over 40 away starts following; state 0 and over 96 (twice aggroRange) starts a
               // rush.
               if(this.target6.getState() == 1 && TrigMath.distance(this.idX, this.idY, this.anchorX, this.anchorY) > 40) {
                  this.mode = (byte)1;
               }

               if(this.target6.getState() == 0 && TrigMath.distance(this.idX, this.idY, this.anchorX, this.anchorY) > this.aggroRange << 1) {
                  this.mode = (byte)3;
               }
            } else {
               // With no owner, occasionally approach the player when it is between 40 and 80
               // away.
               int dist = TrigMath.distance(this.idX, this.idY, Game.board.player.idX, Game.board.player.idY);
               if(dist < 80 && dist > 40 && RandomUtil.nextInt(6) == 0) {
                  this.mode = (byte)6;
               }
            }
            break;
         case 1:
            this.facingIndex = (byte)2;
            this.speed2 = this.target6.getSpeed();
            this.stateTimer = (byte)1;
            // With no breadcrumbs, more than 20 accumulated waitTicks send the creature back to
            // wandering.
            if(this.pathPoints.size() <= 0) {
               this.waitTicks += 1;
               if(this.waitTicks > 20) {
                  this.mode = (byte)0;
               }
            }

            // A breadcrumb is dropped each time the owner has moved more than 40 from the last
            // one; once near the owner, the trail is cleared and it rests.
            if(TrigMath.distance(this.pathX, this.pathY, this.anchorX, this.anchorY) > 40) {
               Cursor point = new Cursor(this.anchorX, this.anchorY);
               this.pathX = this.anchorX;
               this.pathY = this.anchorY;
               this.pathPoints.addElement(point);
            } else if(TrigMath.distance(this.idX, this.idY, this.homeX, this.homeY) < 40) {
               this.pathPoints.removeAllElements();
               this.mode = (byte)4;
            }

            // Head for the oldest breadcrumb; update removes it once within 10.
            if(this.pathPoints.size() > 0 && this.pathPoints.elementAt(0) != null) {
               this.targetX2 = ((Cursor)this.pathPoints.elementAt(0)).x;
               this.targetY2 = ((Cursor)this.pathPoints.elementAt(0)).y;
               this.updateFacing(this.targetX2, this.targetY2);
               this.moveStep();
            }
            break;
         case 2:
            Monster2 self = this;
            if(self.ActionKBindings != null && self.ActionKBindings.size() > 0) {
               Creature first;
               if((first = (Creature)self.ActionKBindings.elementAt(0)) == null) {
                  self.mode = (byte)1;
                  break;
               }

               // Distance is measured from the position offset by step on both axes; beyond
               // chaseRange of a living first target it keeps closing in, otherwise it strikes.
               if(TrigMath.distance(self.idX + self.step, self.idY + self.step, first.idX, first.idY) > self.chaseRange && !self.chasing && first.getHp() > 0) {
                  self.targetX2 = first.idX;
                  self.targetY2 = first.idY;
                  self.updateFacing(self.targetX2, self.targetY2);
                  self.moveStep();
                  self.facingIndex = (byte)2;
                  if(self.rage < 40 && self.isNearTarget()) {
                     self.rage += 1;
                  }
               } else {
                  self.chasing = true;
               }

               if(!self.chasing) {
                  break;
               }

               // Striking raises rage by 10 while under 50, so it can peak at 59.
               if(self.rage < 50 && self.isNearTarget()) {
                  self.rage += 10;
               }

               // Damage lands on the seventh striking update, when attackTicks passes 6; then the
               // creature rests.
               ++self.attackTicks;
               if(self.attackTicks <= 6) {
                  break;
               }

               self.attackTicks = 0;
               self.chasing = false;
               self.mode = (byte)4;

               // Each non-null victim gets floating text from damageValues[i], an hp update from
               // damageTimes[i], and the shared damage effect.
               for(int i = 0; i < self.ActionKBindings.size(); ++i) {
                  Creature victim;
                  if((victim = (Creature)self.ActionKBindings.elementAt(i)) != null) {
                     Game.board.addFloatingText(self.damageValues[i] + "", 0, victim.idX, victim.idY - 15, 1, -2);
                     victim.updateHp(self.damageTimes[i]);
                     victim.addEffect(self.damage, victim.idX, victim.idY, 0L, false, false, false, 0, (byte)0, (byte)0);
                  }
               }
               break;
            }

            // With an empty or missing target list the same seven-update count runs without
            // dealing damage.
            this.attackTicks += 1;
            this.chasing = true;
            if(this.attackTicks > 6) {
               this.attackTicks = 0;
               this.chasing = false;
               this.mode = (byte)4;
            }
            break;
         case 3:
            // Rush straight at the owner's current position and resume wandering once within 40,
            // unless the owner is in state 2.
            this.speed2 = this.target6.getSpeed();
            this.targetX2 = this.target6.idX;
            this.targetY2 = this.target6.idY;
            this.updateFacing(this.targetX2, this.targetY2);
            this.moveStep();
            if(TrigMath.distance(this.idX, this.idY, this.homeX, this.homeY) < 40 && this.target6.getState() != 2) {
               this.mode = (byte)0;
            }

            this.facingIndex = (byte)2;
            break;
         case 4:
            // Resting: stand still until the owner enters state 0, or state 1 while more than 40
            // away.
            this.facingIndex = (byte)0;
            this.velX = 0;
            this.velY = 0;
            this.stateTimer = (byte)1;
            if(this.target6 != null) {
               if(this.target6.getState() == 0) {
                  this.pathPoints.removeAllElements();
                  this.mode = (byte)0;
                  break;
               }

               if(this.target6.getState() == 1 && TrigMath.distance(this.idX, this.idY, this.homeX, this.homeY) > 40) {
                  this.pathPoints.removeAllElements();
                  this.mode = (byte)1;
               }
            }
            break;
         case 5:
         default:
            break;
         case 6:
            // Mode is set to 1 before stepping, so this branch lasts one update; landing within 40
            // of the player resumes wandering instead.
            this.speed2 = 3;
            this.mode = (byte)1;
            this.targetX2 = Game.board.player.idX;
            this.targetY2 = Game.board.player.idY;
            this.moveStep();
            if(TrigMath.distance(this.idX, this.idY, this.targetX2, this.targetY2) < 40) {
               this.mode = (byte)0;
            }
         }

         // Rage decays by 3 per update outside a strike, clamped at 0.
         if(!this.chasing && this.rage > 0) {
            this.rage -= 3;
            if(this.rage < 0) {
               this.rage = (short)0;
            }
         }

         if(Game.tick % 2 == 0) {
            this.animTick = (byte)((this.animTick + 1) % 3);
         }

         // Velocity is added in every mode except attack, where only moveStep moves the creature.
         if(this.mode != 2) {
            this.idX += this.velX;
            this.idY += this.velY;
         }

         SpriteSet set;
         if((set = (SpriteSet)sprites.get(this.spriteId + "")) != null) {
            int action = this.facingIndex;
            if(this.mode == 2 && this.chasing) {
               action = 3;
            }

            // Frames wrap within the chunk for the current action and flip; frameLength caches the
            // strike chunk length once.
            this.frameIndex2 = (byte)((this.frameIndex2 + 1) % set.getChunk(action, this.flipX).data.length);
            if(this.frameLength == 0) {
               this.frameLength = set.getChunk(3, this.flipX).data.length;
            }
         }

         if(this.target6 != null) {
            if(TrigMath.distance(this.idX, this.idY, this.targetX2, this.targetY2) <= 10 && this.pathPoints.size() > 0) {
               this.pathPoints.removeElementAt(0);
            }

            this.homeX = this.target6.idX;
            this.homeY = this.target6.idY;
            this.anchorX = this.target6.idX;
            this.anchorY = this.target6.idY;
         }

         ++this.idleTicks;
         if(this.mode == this.lastState) {
            return;
         }

         this.lastState = this.mode;
      } catch (Exception e) {
         return;
      }

      return;
   }

   @Override
   public final void setPosition(short x, short y) {
   }

   @Override
   public final boolean isActive() {
      return true;
   }

   private static int mapStateIndex(int index) {
      switch(index) {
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
