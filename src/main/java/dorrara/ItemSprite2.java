/*
 * Holds a flag byte and a short rectangle, plus a private helper that returns 1 to 5 unchanged and
 * 0 for any other value.
 */
package dorrara;

public final class ItemSprite2 {
   public byte flag;
   public short x;
   public short y;
   public short width;
   public short height;

   private static int decodeSpriteFlag(int value) {
      switch(value) {
      case 1:
         return 0x14c ^ 0x14d;
      case 2:
         return 272 - 270;
      case 3:
         return 592 - 170 ^ 0x1a5;
      case 4:
         return 0x2c8 ^ 0x2cc;
      case 5:
         return 0xc4 ^ 0xc1;
      default:
         return 577 - 351 ^ 0xe2;
      }
   }
}
