/*
 * A Monster variant drawn as a centered background image, then an actor sheet frame between back
 * and front hit sprite lists, then its own Animation effects. update advances those effects, eases
 * the bounce and shift offsets and settles health when the hit timer runs out. It also steps a
 * state machine: state 2 animates and chases, state 3 shows text and adds a TrackingSprite
 * overlay, and state 5, set by onMove, drifts while spawning up to 15 animations. The object marks
 * itself finished when a removal leaves the effect list empty.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteEffect3 extends Monster {
   /**
    * Animations painted after the body; each is removed in update once it reports finished.
    */
   private Vector effects4 = new Vector();
   /**
    * Transform for drawRegion, indexed by cell / 4: cells 0 to 3 use 0 (none) and cells 4 to 7 use
    * 2, MIDP's Sprite.TRANS_MIRROR.
    */
   private static int[] frameOffsets;
   /**
    * Counts animations spawned in state 5; spawning stops once it reaches 15.
    */
   private byte spawnCounter = (byte) 0;
   private static final String[] strings = new String[2];

   static {
      decodeStrings("", 8218, strings, 0);
      int i = 0x2d65080d;
      int[] offsets = new int[2];
      offsets[0] = 0;
      offsets[1] = 2;
      frameOffsets = offsets;
   }

   @Override
   public final void paint(Graphics graphics) {
      // While bouncing, frameIndex alternates 0 and 1 on each paint.
      if (this.bounceOffset != 0) {
         ++this.frameIndex;
         if (this.frameIndex > 1) {
            this.frameIndex = (byte) 0;
         }
      }

      if (GameAssets.actors[this.typeIndex] != null) {
         // The cell picks sheet row cell % 4 and the mirror flag cell / 4, so cell 6 draws row 2
         // mirrored, at y 2 * height.
         byte cell = Monster.frames[GameAssets.actors[this.typeIndex].setIndex][this.direction][this.frameIndex];
         // Anchor 3 is Graphics.HCENTER | VCENTER, centering the background on the sprite
         // position.
         graphics.drawImage(GameAssets.bgImage, this.idX, this.idY, 3);
         int i;
         if (this.backSprites != null) {
            for (i = 0; i < this.backSprites.size(); i++) {
               ((AnimatedSprite3) this.backSprites.elementAt(i)).drawFrame(graphics, this.idX, this.idY);
            }
         }

         // The frame's top-left is the position minus the actor's anchor, shifted by the bounce
         // and shift offsets.
         graphics.drawRegion(
                 GameAssets.actors[this.typeIndex].sheet,
                 0,
                 cell % 4 * GameAssets.actors[this.typeIndex].height,
                 GameAssets.actors[this.typeIndex].width,
                 GameAssets.actors[this.typeIndex].height,
                 frameOffsets[cell / 4],
                 this.idX - GameAssets.actors[this.typeIndex].anchorX + this.shiftX,
                 this.idY - GameAssets.actors[this.typeIndex].anchorY + this.bounceOffset + this.shiftY,
                 0
         );
         if (this.frontSprites != null) {
            for (i = 0; i < this.frontSprites.size(); i++) {
               ((AnimatedSprite3) this.frontSprites.elementAt(i)).drawFrame(graphics, this.idX, this.idY);
            }
         }
      }

      Graphics canvasGraphics = graphics;
      SpriteEffect3 self = this;
      // The effect count is read once, so this paint covers only the animations present when it
      // starts.
      int size = this.effects4.size();

      for (int i = 0; i < size; i++) {
         Animation anim;
         if ((anim = (Animation) self.effects4.elementAt(i)) != null) {
            anim.paint(canvasGraphics);
         }
      }
   }

   @Override
   public final void resetSpeed() {
   }

   @Override
   public final void knockBackFrom(Creature entity) {
      // Knockback is left entirely to Monster; this class adds nothing on top.
      super.knockBackFrom(entity);
   }


   @Override
   public final void onMove(int dx, int dy) {
      this.state = (byte) 5;
   }

   @Override
   public final void update() {
      SpriteEffect3 self = this;

      for (int i = 0; i < this.effects4.size(); i++) {
         Animation anim;
         if ((anim = (Animation) self.effects4.elementAt(i)) != null) {
            anim.update();
            if (anim.finished) {
               self.effects4.removeElement(anim);
               // finished is set only when a removal empties the list, so an object that never had
               // effects is not marked finished here.
               if (self.effects4.size() == 0) {
                  self.finished = true;
               }
            }
         }
      }

      this.updateBase();
      // A negative offset rises by a speed that grows each tick and is clamped at 0: offset -5
      // with speed 2 goes to -3, then with speed 3 to 0.
      if (this.bounceOffset < 0) {
         this.bounceOffset += this.bounceSpeed;
         this.bounceSpeed += 1;
         if (this.bounceOffset > 0) {
            this.bounceOffset = 0;
         }
      }

      this.shiftX += this.shiftSpeedX;
      this.shiftY += this.shiftSpeedY;
      // Each shift speed steps one unit toward zero per tick.
      if (this.shiftSpeedX > 0) {
         this.shiftSpeedX--;
      }

      if (this.shiftSpeedX < 0) {
         this.shiftSpeedX++;
      }

      if (this.shiftSpeedY > 0) {
         this.shiftSpeedY--;
      }

      if (this.shiftSpeedY < 0) {
         this.shiftSpeedY++;
      }

      // Once both speeds are zero, the shifts halve each tick, 8 to 4 to 2 to 1, and any value of
      // 1 or less, negatives included, snaps to 0.
      if (this.shiftSpeedX == 0 && this.shiftSpeedY == 0) {
         if (this.shiftX > 1) {
            this.shiftX >>= 1;
         } else {
            this.shiftX = 0;
         }

         if (this.shiftY > 1) {
            this.shiftY >>= 1;
         } else {
            this.shiftY = 0;
         }
      }

      // When the timer reaches zero, maxHealth is clamped to at least 0 and health is capped by
      // it. A maxHealth of 0 forces health to 0, which selects state 4, and state 4 does nothing
      // in the switch below.
      if (this.hitTimer > 0) {
         this.hitTimer--;
         if (this.hitTimer == 0) {
            if (this.maxHealth < 0) {
               this.maxHealth = 0;
            }

            if (this.health > this.maxHealth || this.maxHealth == 0) {
               this.health = this.maxHealth;
            }

            if (this.health == 0) {
               this.state = (byte) 4;
            }
         }
      }

      switch (this.state) {
         case 0:
            this.frameIndex = (byte) 0;
            break;
         case 2:
            // The timer cycles 0 to 6; values 3 to 6 show frame 1 and 0 to 2 frame 0.
            this.timer = (short) (this.timer + 1);
            if (this.timer > 6) {
               this.timer = (short) 0;
            }

            if (this.timer > 2) {
               this.frameIndex = (byte) 1;
            } else {
               this.frameIndex = (byte) 0;
            }

            this.chase();
            break;
         case 3:
            this.frameIndex = (byte) 2;
            this.timer = (short) (this.timer + 1);
            // Fires at timer 3 and 9 before the reset after 10; the text is slot 0 plus
            // stateIndex, or slot 1 alone when stateIndex is 0, placed 15 pixels above the owner's
            // bottom edge.
            if (this.timer % 6 == 3) {
               Object placeholder = null;
               if (this.stateIndex != 0) {
                  Game.canvas
                          .showText(
                                  strings[0] + this.stateIndex,
                                  0,
                                  this.owner.idX,
                                  this.owner.idY + this.owner.height - 15,
                                  1,
                                  -2
                          );
               } else {
                  Game.canvas
                          .showText(
                                  strings[1],
                                  0,
                                  this.owner.idX,
                                  this.owner.idY + this.owner.height - 15,
                                  1,
                                  -2
                          );
               }

               TrackingSprite tracker;
               // Unmirrored cells (below 4) put the tracker 20 pixels left of the sprite, mirrored
               // cells 20 pixels right.
               if (Monster.frames[GameAssets.actors[this.typeIndex].setIndex][this.direction][this.frameIndex] < 4) {
                  tracker = new TrackingSprite(this.owner, this.idX - 20, this.idY - 30);
               } else {
                  tracker = new TrackingSprite(this.owner, this.idX + 20, this.idY - 30);
               }

               EffectList.overlays.addElement(tracker);
            }

            if (this.timer > 10) {
               this.timer = (short) 0;
               this.state = (byte) 2;
            }
            break;
         case 4:
            break;
         case 5:
            this.frameIndex = (byte) 3;
            this.timer = (short) (this.timer + 1);
            this.idX += this.velocityX;
            this.idY += this.velocityY;
            // Velocity halves each tick by arithmetic shift, so the drift slows quickly after the
            // move.
            this.velocityX >>= 1;
            this.velocityY >>= 1;
            if (this.spawnCounter < 15) {
               this.spawnCounter++;
               // A new Random seeded from the clock is made per spawn; nextInt() % 25 and % 35 lie
               // in -24..24 and -34..34 before jitter.
               Random random = new Random(System.currentTimeMillis());
               this.effects4
                       .addElement(
                               new Animation(
                                       this.idX - 12 + GameCanvas.jitter(random.nextInt() % 25),
                                       this.idY - 30 + GameCanvas.jitter(random.nextInt() % 35),
                                       0
                               )
                       );
            }
            break;
         default:
      }
   }

   /**
    * Indexes 1 to 5 give themselves; any other gives 0.
    */
   private static int indexToOffset(int index) {
      switch (index) {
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

   // Unmasks the packed table: each entry is a length char followed by that many chars.
   private static void decodeStrings(String input, int key, String[] out, int start) {
      // Each char is XORed with key and a mask picked by position mod 7; out needs a slot from
      // start for each decoded entry.
      char[] chars = input.toCharArray();

      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 0xaecf;
               break;
            case 1:
               mask = 0x3ed9;
               break;
            case 2:
               mask = 0x3a51;
               break;
            case 3:
               mask = 0x8456;
               break;
            case 4:
               mask = 0xc746;
               break;
            case 5:
               mask = 0xc6f1;
               break;
            default:
               mask = 0x9416;
         }

         chars[pos] ^= key ^ mask;
      }

      int pos = 0;

      int outIdx = start;

      while (pos < chars.length) {
         char len = chars[pos];
         out[outIdx] = new String(chars, ++pos, len).intern();
         pos += len;
         outIdx++;
      }
   }

    /** The hit sprites drawn under and over the body (the same lists as pendingHitsAlt and pendingHits). */
    public java.util.Vector backSprites = this.pendingHitsAlt;
    /**
     * Field initializers run after the superclass constructor, so these hold the list references
     * pendingHitsAlt and pendingHits had at that moment; reassigning those fields later is not
     * seen here.
     */
    public java.util.Vector frontSprites = this.pendingHits;
}
