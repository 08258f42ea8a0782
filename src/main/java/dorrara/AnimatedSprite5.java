/*
 * A component that, once built from a source actor, stays at that actor's position and on each
 * activate call sweeps an angle around a 360-degree circle, spawning a floating effect whenever
 * the angle lands on a multiple of 30. The constructor picks a sweep direction and a lifetime from
 * scaled Game.random values. If a victim is given, it resets the victim's speed and shows an
 * overlay and the victim's hit points above it. Painting, layout and selection do nothing, so all
 * visible output comes from those spawned effects.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite5 extends Component {
   private int x;
   private int y;
   /**
    * Angle that moves by 30 on every activate call and is kept within 0 to 360.
    */
   private int target;
   /**
    * Angle that moves by speed toward target; each wrap past 0 or 360 counts one frame.
    */
   private int current;
   /**
    * Number of wraps of current so far, compared with lifetime to end the sprite.
    */
   private int frames;
   private int speed;
   private int lifetime;
   private boolean rising;
   private static final String[] strings = new String[1];

   public AnimatedSprite5(Actor source, Actor victim, int speed) {
      this.x = source.idX;
      this.y = source.idY;
      this.speed = speed;
      int direction = Game.scale(Game.random.nextInt(2));
      this.lifetime = Game.scale(Game.random.nextInt(3)) + 1;
      // Only a scaled value of 0 sweeps upward from 0; any other value sweeps downward from 360.
      this.rising = direction == 0;
      this.current = this.target = this.rising ? 0 : 360;
      if (victim != null) {
         int hp = victim.hitPoints;
         victim.resetSpeed();
         // Overlay and text sit above the victim by hitWindow, with the text 5 units higher than
         // the overlay (offsets -10 and -15).
         EffectList.addOverlay(victim.idX, victim.idY + victim.hitWindow - 10, 11);
         Game.scene.showText(strings[0] + hp, 0, victim.idX, victim.idY + victim.hitWindow - 15, 1, -2);
      }

   }

   @Override
   public final void paint(Graphics graphics) {
   }

   @Override
   public final void layout(int var1, int var2, int var3, int var4, byte var5, Actor var6, Actor var7) {
   }

   @Override
   public final void onSelect(int index) {
   }

   @Override
   public final void activate() {
      // Rising example: target goes from 0 to 30, current 0 differs from it and so becomes speed,
      // for instance 10.
      if (this.rising) {
         this.target += 30;
         // The test is strict, so target may rest at 360, and 360 plus 30 wraps to 30.
         if (this.target > 360) {
            this.target -= 360;
         }

         // When current already equals target it does not move during this call.
         if (this.current != this.target) {
            this.current += this.speed;
            // A single subtraction brings current back into range only while speed is at most 360.
            if (this.current > 360) {
               this.current -= 360;
               this.frames += 1;
            }
         }
      } else {
         this.target -= 30;
         if (this.target < 0) {
            this.target += 360;
         }

         if (this.current != this.target) {
            this.current -= this.speed;
            if (this.current < 0) {
               this.current += 360;
               this.frames += 1;
            }
         }
      }

      // The contains check leaves the list unchanged if the sprite is already gone, and resetting
      // frames restarts the count from zero.
      if (this.frames >= this.lifetime) {
         if (GameCanvas.sprites.contains(this)) {
            GameCanvas.sprites.removeElement(this);
         }

         this.frames = 0;
      }

      // Runs even on the call that removes the sprite; with speed 10 rising from 0, current
      // reaches 30 on the third call and spawns there.
      if (this.current % 30 == 0) {
         Game.scene.spawnFloat(this.current, 10, null, null, 1, false, 0, 0, this.x, this.y, true);
      }

   }

   /**
    * Returns 1 through 5 unchanged and 0 for every other value, including negatives.
    */
   private static int indexOrZero(int index) {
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

   // Entries are stored as a length character followed by that many characters, all XOR-masked.
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int salt;
         // The mask for each char is key XOR one of seven fixed values picked by position modulo
         // 7, so the pattern repeats every 7 chars.
         switch (pos % 7) {
            case 0:
               salt = 40450;
               break;
            case 1:
               salt = 64868;
               break;
            case 2:
               salt = 61188;
               break;
            case 3:
               salt = 10470;
               break;
            case 4:
               salt = 31623;
               break;
            case 5:
               salt = 16014;
               break;
            default:
               salt = 34727;
               break;
         }
         // XOR is its own inverse, so the same key and table applied again would restore the
         // masked form.
         chars[pos] ^= key ^ salt;
      }
      int pos = 0;
      int slot = offset;
      while (pos < chars.length) {
         // After unmasking, each length char says how many following chars make one entry, and
         // entries fill slots from offset onward.
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }
   }

   static {
      // Runs once at class load, before any instance reads strings[0].
      decodeStrings("", 16875, strings, 0);
      int seed = 13789 << 16 | 15881;
   }
}
