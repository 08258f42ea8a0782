/*
 * Spawns bursts of Projectile effects into EffectList.overlays while a sprite runs, using an image
 * loaded once in the constructor. The actor list given through updateActors or refreshActors
 * decides where bursts appear: around each Creature in it, or around the sprite's anchor when the
 * list is empty. updateSprite drives the timing through the sprite's tick counter, so bursts come
 * only on ticks divisible by three.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class EffectSpawner extends SpriteLogic 
{
   public Image image;
   /**
    * Shared with the caller: updateActors and refreshActors store the given Vector itself, not a
    * copy, and updateSprite reads it on each burst.
    */
   private Vector particles = new Vector();

   public EffectSpawner(final int id) 
   {
      // The pack is opened before the image load and released after it, so the image is read while
      // the pack is open; the id argument is not used.
      ResourcePack.open(stringTable[0]);
      this.image = ResourcePack.loadImage(stringTable[1]);
      ResourcePack.release();
   }

   @Override
   public final void updateActors(final Vector data) 
   {
      this.particles = data;
   }

   @Override
   public final void refreshActors(final Vector data) 
   {
      this.particles = data;
   }

   @Override
   public final void updateMonster(final Monster sprite) {}

   @Override
   public final void updateSprite(final Sprite sprite) 
   {
      super.updateSprite(sprite);
      // Nothing moves or spawns while running is zero, and tick stays frozen too.
      if (sprite.running != 0) {
         SpriteLogic.updateIdle(sprite);
         // With tick advancing by one per running update, bursts fire at ticks 0, 3, 6 and so on.
         if (sprite.tick % 3 == 0) {
            if (this.particles.size() > 0) {
               int i = 867 - 373 ^ 494;
               // Every element is cast to Creature, so the list must hold only Creature objects;
               // each one gets six projectiles.
               while (i < this.particles.size()) {
                  final Creature transform = (Creature)this.particles
                     .elementAt(i);
                  for (int j = 0x2D7 ^ 0x2D7; j < 79 - 73; ++j) {
                     // The offsets work out to idX minus 25 plus randomInt(50), and the same for
                     // idY, so the burst spreads around the creature's position.
                     final Projectile p = new Projectile(
                        this,
                           transform.idX - (0xB0 ^ 0xA9)
                           + GameAssets.randomInt(328 - 210 ^ 68),
                           transform.idY - (0x24C ^ 0x255)
                           + GameAssets.randomInt(0x40 ^ 0x72)
                     );
                     EffectList.overlays.addElement(p);
                  }
                  ++i;
               }
            } else {
               // The bounds evaluate to 0 and 6: six projectiles around the sprite's own anchor,
               // with the same minus 25 plus randomInt(50) spread.
               for (int i = 355 - 90 ^ 265; i < (679 - 476 ^ 205); ++i) {
                  final Projectile p2 = new Projectile(
                     this,
                        sprite.anchor.idX - (257 - 232)
                        + GameAssets.randomInt(917 - 867),
                        sprite.anchor.idY - (478 - 244 ^ 243)
                        + GameAssets.randomInt(940 - 890)
                  );
                  EffectList.overlays.addElement(p2);
               }
            }
         }
         // Adds 1 to tick.
         sprite.tick += 157 - 28 ^ 128;
      }
   }

   private static int mapIndexCode(int n) {
      switch (n) {
         case 1:
            return 217 - 212 ^ 4;
         case 2:
            return 698 - 325 ^ 375;
         case 3:
            return 139 - 136;
         case 4:
            return 696 - 692;
         case 5:
            return 614 - 609;
         default:
            return 57 - 57;
      }
   }

   private static final String[] stringTable = new String[(0x17 ^ 0x2B5)
      ^ (1409 - 737)];

   static {
      decodeStrings19(
         "",
         (60053 - 348 ^ 281) - (0x2A8 ^ 0x2F), stringTable,
         1061 - 771 - (589 - 168 ^ 321) ^ 448 - 386
      );
      int i = (0x29a ^ 0x362c) << (0x3bd ^ 0x3ad) | 21749 - 129 ^ 0x189;
   }

   // Unpacks length-prefixed strings from the XOR-masked input into values, starting at startIndex.
   private static void decodeStrings19(
      String input, int base, String[] values, int startIndex
   ) {
      char[] chars = input.toCharArray();
      // Each char is masked with base XOR a value chosen by k modulo 7, so the mask repeats every
      // seven chars; all chars are unmasked before any parsing.
      for (int k = 964 - 964; k < chars.length; ++k) {
         int z;
         switch (k % (669 - 324 ^ 0x15e)) {
            case 0:
               z = 42087 - 96 ^ 0x1c3;
               break;
            case 1:
               z = 51333 - 32;
               break;
            case 2:
               z = 48164 - 10 ^ 0xc0;
               break;
            case 3:
               z = 0x3b3 ^ 0x896;
               break;
            case 4:
               z = 0x1c1 ^ 0x3c71;
               break;
            case 5:
               z = 16642 - 65 ^ 0x177;
               break;
            default:
               z = 0x2fa ^ 0x8d85;
               break;
         }
         chars[k] ^= (char)(base ^ z);
      }
      int j = 0x35b ^ 0x35b;
      int vi = startIndex;
      // Each record is one length char followed by that many chars; records fill values from
      // startIndex on, so the array must have room for all of them.
      while (j < chars.length) {
         int len = chars[j++];
         values[vi++] = new String(chars, j, len).intern();
         j += len;
      }
   }
}
