/*
 * Attack logic for a sprite that fires a burst of projectiles in one action. setStage stores a
 * frame index, and getStage looks that index up in cycleTable, caching the value as the burst
 * length cycleLength. Until getStage runs, bursts use the initial length of 1. updateSprite
 * advances the walk and, at actionTick 9, either fires one shot from the static offset and angle
 * tables or, when mode is nonzero, queues a FlyingText. After a shot it rewinds the tick until the
 * burst is complete.
 */
package dorrara;

public final class UnitSprite extends SpriteLogic {
   /**
    * Added to the spawn position for each shot index: shot 0 has no offset, shots 1 and 2 are 20
    * to the right, shots 3 and 4 are 20 down, and shots 5 to 8 are 20 in both directions.
    */
   private static byte[] offsetX;
   private static byte[] offsetY;
   private int frame;
   private int mode;
   private byte cycleLength = 1;
   private byte shotIndex;
   public static short[][] frames;
   private static final String[] texts = new String[1];

   static {
      decode("", 47271, texts, 0);
      int packedKey = 0x19CD0D84;
      offsetX = new byte[]{0, 20, 20, 0, 0, 20, 20, 20, 20};
      offsetY = new byte[]{0, 0, 0, 20, 20, 20, 20, 20, 20};
      // Rows are indexed by direction and columns by shot index, giving each shot's angle. A row
      // has 12 entries but the offset tables only 9, so shotIndex must stay below 9 to fire.
      frames = new short[][]{new short[]{90, 315, 225, 270, 315, 225, 90, 315, 225, 315, 225, 225}, new short[]{270, 135, 45, 90, 135, 45, 270, 135, 45, 135, 45, 45}, new short[]{180, 45, 315, 180, 45, 315, 180, 45, 315, 45, 315, 315}, new short[]{0, 135, 225, 0, 135, 225, 0, 135, 225, 135, 225, 225}};
   }

   public UnitSprite(int variant) {
      this.mode = 0;
   }

   @Override
   public final void setStage(int frame) {
      this.frame = frame;
   }

   @Override
   public final int getStage() {
      // The table value is narrowed to a byte here, and that narrowed value becomes the burst
      // length used to split damage.
      this.cycleLength = (byte)SpriteLogic.cycleTable[this.frame];
      return SpriteLogic.cycleTable[this.frame];
   }

   @Override
   public final void updateSprite(Sprite sprite) {
      super.updateSprite(sprite);
      if(sprite.hp != 0) {
         // Tick 16 starts a fresh burst at shot 0.
         if(sprite.actionTick == 16) {
            this.shotIndex = 0;
         }

         SpriteLogic.updateWalk(sprite);
         if(sprite.actionTick == 9) {
            try {
               if(this.mode == 0) {
                  // damage is split across the shots of one cycle
                  GameCanvas.spawnProjectile(4, sprite, sprite.ownerId, sprite.idX + SpriteLogic.jumpX[sprite.direction] + offsetX[this.shotIndex], sprite.idY + SpriteLogic.jumpY[sprite.direction] + offsetY[this.shotIndex], sprite.damage != 2000000?sprite.damage / this.cycleLength:sprite.damage, sprite.effectId, frames[sprite.direction][this.shotIndex]);
                  this.shotIndex += 1;
                  if(this.shotIndex < this.cycleLength) {
                     // The increment at the end of the method takes the tick back to 9, so the
                     // next update fires the next shot of the burst.
                     sprite.actionTick = 8;
                  }
               } else {
                  FlyingText text = new FlyingText(sprite.idX, sprite.idY + 30, sprite.ownerId, 2, true);
                  // Frames 1 to 6 draw unmirrored; frame 0 and frames 7 and above are mirrored.
                  if(this.frame > 0 && this.frame < 7) {
                     text.mirror = false;
                  } else {
                     text.mirror = true;
                  }

                  if(sprite.damage != 0 && sprite.damage != 2000000) {
                     text.labels[0] = texts[0] + sprite.damage;
                  }

                  // The bounds check keeps effectId a valid index into soundNames.
                  if(sprite.effectId != 0 && sprite.effectId < SoundEffect.soundNames.length) {
                     text.labels[1] = SoundEffect.soundNames[sprite.effectId];
                  }

                  EffectList.overlays.addElement(text);
               }
            } catch (Exception e) {
               // Any exception skips only the current shot or text; actionTick still advances
               // below.
               ;
            }
         }

         sprite.actionTick += 1;
      }
   }

   @Override
   public final void updateMonster(Monster monster) {
   }

   private static int clampIndex(int value) {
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

   // unmasks the packed data and splits it into length-prefixed strings
   private static void decode(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();

      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 10403;
            break;
         case 1:
            mask = 10049;
            break;
         case 2:
            mask = 29379;
            break;
         case 3:
            mask = 20592;
            break;
         case 4:
            mask = 49051;
            break;
         case 5:
            mask = 61242;
            break;
         default:
            mask = 41725;
            break;
         }

         chars[pos] ^= key ^ mask;
      }

      int pos = 0;
      int index = start;
      while(pos < chars.length) {
         char length = chars[pos];
         ++pos;
         out[index] = new String(chars, pos, length).intern();
         pos += length;
         ++index;
      }
   }
}
