/*
 * Moves an effect point toward a target actor, leaving a trail effect at each step, then scatters
 * effects around the target for a few rounds before removing itself from the effect list. The
 * started flag switches between the homing phase and the burst phase, and age counts the burst
 * rounds.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ChaseSprite extends AnimatedSprite10 {
   private Actor target5;
   private boolean started;
   private boolean loop;
   private int age;

   public ChaseSprite(Actor target, int x, int y, boolean loop) {
      this.started = false;
      this.age = 175 ^ 175;
      this.posX = x;
      this.posY = y;
      this.target5 = target;
      this.loop = loop;
   }

   @Override
   public final void update() {
      if (!this.started) {
         int angle = TrigMath.atan2(this.target5.idX - this.posX, -(this.target5.idY - this.posY));
         // The product with 10 is shifted right by 10, which divides by 1024 and rounds down, to
         // give this update's step on each axis.
         int stepX = TrigMath.cos(angle) * 10 >> 10;
         int stepY = -(TrigMath.sin(angle) * 10) >> 10;
         this.posX += stepX;
         this.posY += stepY;
         EffectList.addEffect(this.posX, this.posY, this.loop ? 35 : 4);
         // Once within 10 units, the sprite switches to the burst phase and returns without moving
         // again this update.
         if (TrigMath.distance(this.posX, this.posY, this.target5.idX, this.target5.idY) <= 10) {
            this.started = true;
            return;
         }
      } else if (Game.frameCount % 2 == 0) {
         for(int i = 223 ^ 223; i < 5; ++i) {
            byte offsetX = (byte)(20 - GameAssets.random(40));
            byte offsetY = (byte)(10 - GameAssets.random(20));
            EffectList.addEffect(this.target5.idX + offsetX, this.target5.idY + offsetY, 35);
         }

         this.age += 1;
         if (this.age > 3) {
            EffectList.effects.removeElement(this);
         }
      }

   }

   /**
    * Draws nothing itself; everything seen comes from the effects it adds.
    */
   @Override
   public final void paint(Graphics graphics) {
   }

   private static int indexOrZero(int value) {
      switch(value) {
      case 1:
         return 105 ^ 104;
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
