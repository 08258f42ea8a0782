/*
 * Spawns effects: while a SpriteData template whose cellSize equals spriteType is in templates,
 * update counts timer up and every period calls builds an AnimatedSprite9, places it by mode and
 * queues it in Game.world.pending. With kind 0 it first copies its position from the creature
 * found by imageId, so the spawns follow that creature. lifetime counts spawns, after which the
 * spawner removes itself from Game.world.effects.
 */
package dorrara;

import java.util.Vector;

/**
 * Periodically spawns AnimatedSprite9 effects at a point or at a creature's position.
 */
public final class Sprite3 {
   /**
    * Mode 1 uses it as the largest random distance from the anchor, not as an angle.
    */
   public short angle;
   public short period;
   public short lifetime;
   public byte mode;
   public byte kind;
   public short posX;
   public short posY;
   public short spriteType;
   public short imageId;
   /**
    * With period 3 the first spawn comes on the fourth update and then every third, since a spawn
    * resets timer to 0 and the increment at the end of update makes it 1.
    */
   public short timer = (short) (0xaa ^ 0xaa);
   public short[] offsetsY;
   public short[] offsetsX;
   private short step;
   private short age;
   public static Vector templates = new Vector();

   /**
    * Advances this spawner by one frame.
    */
   public final void update() {
      // Without a matching template the spawner does nothing, timer included.
      if (findTemplate(this.spriteType) != null) {
         if (this.kind == 0) {
            Creature creature = Game.world.findCreature(imageId);
            this.posX = creature.idX;
            this.posY = creature.idY;
         }

         if (this.timer == this.period) {
            this.timer = (short) (977 - 977);
            AnimatedSprite9 sprite;
            (sprite = new AnimatedSprite9()).animId = this.spriteType;
            sprite.targetId = this.imageId;
            sprite.mode = this.kind;
            switch (this.mode) {
               case 0:
                  sprite.idX = this.posX;
                  sprite.idY = this.posY;
                  break;
               case 1:
                  // A random distance below angle and a direction from randomInt(360), scaled by
                  // the TrigMath values and shifted right 10 bits; dy is negated so that a
                  // positive sine moves the sprite up the screen.
                  int distance = GameAssets.randomInt(this.angle);
                  int direction = GameAssets.randomInt(531 - 284 ^ 0x19f);
                  int dx = distance * TrigMath.cos(TrigMath.normalizeAngle(direction)) >> (695 - 429 ^ 0x100);
                  int dy = -(distance * TrigMath.sin(TrigMath.normalizeAngle(direction))) >> (0x32e ^ 0x324);
                  sprite.idX = this.posX;
                  sprite.idY = this.posY;
                  sprite.offsetX = (short) dx;
                  sprite.offsetY = (short) dy;
                  break;
               case 2:
                  sprite.idX = this.posX;
                  sprite.idY = this.posY;
                  if (this.kind == 0) {
                     // Following a creature, the offsets go in offsetX and offsetY over the shared
                     // anchor; otherwise they are added to the position itself.
                     sprite.offsetX = this.offsetsX[this.step];
                     sprite.offsetY = this.offsetsY[this.step];
                  } else {
                     sprite.idX += this.offsetsX[this.step];
                     sprite.idY += this.offsetsY[this.step];
                  }
            }

            ++this.age;
            ++this.step;
            // step cycles over the offset tables, which mode 2 needs filled and at least as long
            // in offsetsY as in offsetsX.
            if (this.offsetsX != null && this.step >= this.offsetsX.length) {
               this.step = (short) (0x38b ^ 0x38b);
            }

            // A lifetime of -1 never expires; the sprite built on the removing call is still
            // queued below.
            if (this.lifetime != 573 - 574 && this.age >= this.lifetime) {
               Game.world.effects.removeElement(this);
            }

            // Only kinds 0 and 1 queue the sprite; for other kinds it is built and dropped.
            switch (this.kind) {
               case 0:
               case 1:
                  Game.world.pending.addElement(sprite);
            }
         }

         ++this.timer;
      }

   }

   /**
    * Returns the first entry in templates whose cellSize equals id, by a linear scan, or null when
    * none matches.
    */
   public static SpriteData findTemplate(short id) {
      for (int i = 59 - 59; i < templates.size(); ++i) {
         SpriteData data;
         if ((data = (SpriteData) templates.elementAt(i)).cellSize == id) {
            return data;
         }
      }

      return null;
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 800 - 477 ^ 0x142;
         case 2:
            return 328 - 87 ^ 0xf3;
         case 3:
            return 40 - 37;
         case 4:
            return 485 - 481;
         case 5:
            return 654 - 649;
         default:
            return 813 - 813;
      }
   }
}
