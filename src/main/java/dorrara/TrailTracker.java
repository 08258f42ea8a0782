/*
 * Keeps a list of world creatures matched to the actors it is given, and steps a sprite through a
 * tick-numbered animation cycle. updateActors and refreshActors both rebuild that list, and
 * updateSprite reads it later. On even ticks below 10 it records the sprite position and adds an
 * overlay. On tick 9 it links the creatures' positions into a BranchTree that starts near the last
 * recorded point, and shows damage and sound-name text over each creature that is not done. The
 * sprite's tick counter is the shared state that drives this order.
 */
package dorrara;

import java.util.Vector;

public final class TrailTracker extends SpriteLogic {

   /**
    * Created the first time tick 9 is reached, then cleared and refilled on each later cycle.
    */
   private BranchTree route;
   /**
    * Rebuilt on every actor update. At tick 9 it supplies both the route nodes and the creatures
    * that receive text.
    */
   private Vector filteredItems = new Vector();
   /**
    * Set only on even ticks in the fallback branch, so at tick 9 these hold the position from tick
    * 8.
    */
   private int lastX;
   private int lastY;
   private int mode;


   public TrailTracker(int mode) {
      this.mode = mode;
   }

   @Override
   public final void updateActors(Vector items) {
      this.collectMatches(items);
   }

   @Override
   public final void refreshActors(Vector items) {
      this.collectMatches(items);
   }

   // Keeps the world creatures whose ids are referenced by the given actors.
   private void collectMatches(Vector items) {
      // Cleared first so creatures from an earlier call do not remain. Actors with no matching
      // world creature are skipped.
      this.filteredItems.removeAllElements();

      for(int index = 630 - 630; index < items.size(); ++index) {
         Actor actor = (Actor)items.elementAt(index);
         Creature creature;
         if((creature = Game.world.find(actor.creatureId)) != null) {
            this.filteredItems.addElement(creature);
         }
      }
   }

   @Override
   public final void updateSprite(Sprite sprite) {
      // Default animation of 4, which every branch below then sets again.
      sprite.animation = (byte)(515 - 381 ^ 0x82);
      // Tick 16 ends the cycle. The counter is set to 0 and the increment at the end makes it 1,
      // so after the first pass the ticks run from 1 to 16.
      if(sprite.tick == (503 - 491 ^ 28)) {
         sprite.state = (byte)(682 - 682);
         sprite.tick = (short)(663 - 663);
         sprite.frame = (short)(402 - 402);
      } else if(sprite.tick >= (185 ^ 183) && sprite.tick < (685 - 415 ^ 0x11e)) {
         sprite.animation = (byte)(380 ^ 377);
         sprite.frame = (short)(239 - 232);
      } else if(sprite.tick == 215 - 202 || sprite.tick == (228 - 216)) {
         sprite.animation = (byte)(482 - 422 ^ 57);
         sprite.frame = (short)(375 - 334 ^ 47);
      } else if(sprite.tick == 692 - 681 || sprite.tick == (457 - 446 ^ 1)) {
         sprite.animation = (byte)(8 ^ 12);
         sprite.frame = (short)(548 - 180 ^ 373);
      } else {
         // Ticks below 10 reach this branch. On each even one the position is stored and an
         // overlay is placed 40 units above the sprite.
         if(sprite.tick % (176 - 174) == 0) {
            this.lastX = sprite.idX;
            this.lastY = sprite.idY;
            EffectList.addOverlay(sprite.idX, sprite.idY - (0x1fc ^ 0x1d4), 673 - 371 ^ 301);
         }

         sprite.animation = (byte)(534 ^ 530);
         sprite.frame = (short)(936 ^ 940);
      }

      // Compared before the end-of-call increment, so it fires once per cycle, one tick after the
      // capture at tick 8.
      if(sprite.tick == 889 - 880) {
         TrailTracker tracker = this;
         if(this.route == null) {
            this.route = new BranchTree();
         }

         // Clearing before refilling keeps nodes from the previous cycle out of the new route.
         this.route.clear();

         int index;
         for(index = 909 - 429 ^ 480; index < tracker.filteredItems.size(); ++index) {
            Creature creature = (Creature)tracker.filteredItems.elementAt(index);
            tracker.route.nodes.addElement(new CellState(creature.idX, creature.idY));
         }

         // With no matched creatures the route is neither built nor added to the overlays.
         if(tracker.route.nodes.size() > 0) {
            // The start point is the saved position moved 40 units up, the same offset used for
            // the overlays.
            tracker.route.build(tracker.route.nodes, new CellState(tracker.lastX, tracker.lastY - (463 - 447 ^ 56)), tracker.mode == (398 - 134 ^ 268)?(645 - 274 ^ 371) != 0:(51 - 24 ^ 27) != 0);
            EffectList.overlays.addElement(tracker.route);
         }

         // Each failure, such as a cast error, is printed and the loop continues with the next
         // creature.
         for(index = 703 - 475 ^ 228; index < this.filteredItems.size(); ++index) {
            try {
               if(!((Creature)this.filteredItems.elementAt(index)).isDone()) {
                  Actor actor = (Actor)this.filteredItems.elementAt(index);
                  // Damage text appears only when damage is non-zero and differs from one fixed
                  // excluded constant.
                  if(sprite.damage != 0 && sprite.damage != (0x3b5 ^ 0x1e8735)) {
                     Game.world.addText(strings[1568 - 620 - (1111 - 163)] + sprite.damage, 948 - 454 ^ 494, actor.idX, actor.idY - (487 ^ 488), 512 ^ 513, 0x32f ^ 0xfffffcd1);
                  }

                  // The bounds check keeps an index past the end of soundNames from throwing, and
                  // an index of 0 shows no text.
                  if(sprite.effectIndex != 0 && sprite.effectIndex < SoundEffect.soundNames.length) {
                     Game.world.addText(SoundEffect.soundNames[sprite.effectIndex], 371 ^ 371, actor.idX, actor.idY - (828 - 813), 256 ^ 258, 821 - 823);
                  }

                  actor.resetSpeed();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      // Advances the shared counter once per call, after all the tick checks.
      ++sprite.tick;
   }

   @Override
   public final void updateMonster(Monster monster) {
   }

   /**
    * Filled by decodeStrings15 at class load and read by the damage text line.
    */
   private static final String[] strings = new String[1327 - 817 - (450 - 334 ^ 0x52) ^ (349 - 143 ^ 0x117)];


   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 0x3e2 ^ 0x3e3;
      case 2:
         return 0x20e ^ 0x20c;
      case 3:
         return 436 - 433;
      case 4:
         return 0xa1 ^ 0xa5;
      case 5:
         return 592 - 587;
      default:
         return 0x254 ^ 0x254;
      }
   }


   static {
      // Runs once when the class loads, before updateSprite can build any damage text.
      decodeStrings15("", 0x233 ^ 0x2b9 ^ (6416 - 449 ^ 0x16c), strings, 260 - 185 ^ (0x361 ^ 0x32a));
      int i = 23308 - 742 << 346 - 330 | 0x12c ^ 0x1f9f;
   }

   // XORs the packed text with a rotating key, then splits it into length-prefixed strings.
   private static void decodeStrings15(String packed, int key, String[] table, int start) {
      char[] chars = packed.toCharArray();

      for(int pos = 854 - 439 ^ 415; pos < chars.length; ++pos) {
         int mask;
         // The modulus is 7, so the masks repeat every seven chars.
         switch(pos % (313 - 306)) {
         case 0:
            mask = 0x175 ^ 0x91cf;
            break;
         case 1:
            mask = 30647 - 108 ^ 0x180;
            break;
         case 2:
            mask = 40169 - 728;
            break;
         case 3:
            mask = 34272 - 261;
            break;
         case 4:
            mask = 38321 - 903;
            break;
         case 5:
            mask = 30113 - 361 ^ 0x1e9;
            break;
         default:
            mask = 17180 - 487 ^ 0x2f;
         }

         // Each char is XORed with its position's mask combined with the fixed key.
         chars[pos] ^= mask ^ key;
      }

      // Evaluates to 0, so reading begins with the first length char.
      int pos = 53 - 52 ^ 1;

      for(int slot = start; pos < chars.length; ++slot) {
         // A length char of 4 takes the next four chars as one string and moves pos forward by 5.
         char length = chars[pos];
         ++pos;
         table[slot] = (new String(chars, pos, length)).intern();
         pos += length;
      }
   }

}
