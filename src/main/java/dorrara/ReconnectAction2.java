/*
 * A Task that sends request 0 through the canvas service when Sprite.isAvailable reports true, and
 * otherwise shows a message. The message is slot 0 of a one-slot string table that the static
 * initializer fills at class load by passing a packed string and seed to decode. execute therefore
 * relies on that initializer having run, which the JVM guarantees before first use.
 */
package dorrara;

public final class ReconnectAction2 implements Task {
   private GameCanvas canvas;
   /**
    * The size folds to 1 (941 ^ 802 is 143, then ^ 142) and decode fills it from offset 0.
    */
   private static final String[] strings = new String[1044 - 103 ^ 1184 - 382 ^ 142];

   static {
      decode("", 707 ^ 663 ^ 1699 - 613, strings, 1324 - 795 - (617 - 205 ^ 22) ^ (144 ^ 23));
      int filler = (420 ^ 23568) << (582 - 274 ^ 292) | 23155 - 648;
   }

   public ReconnectAction2(GameCanvas canvas) {
      this.canvas = canvas;
   }

   @Override
   public final void execute() {
      if (Sprite.isAvailable()) {
         // The argument folds to 0 (263 ^ 263).
         this.canvas.service.sendRequest(289 - 26 ^ 263);
      } else {
         // The index folds to 0 (17 - 17), the single decoded slot.
         Game.showMessage(strings[(960 ^ 977) - (224 - 114 ^ 127)]);
      }

   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 326 ^ 326;
         case 1:
            return 258 - 24 ^ 235;
         case 2:
            return 757 ^ 759;
         case 3:
            return 442 - 383 ^ 56;
         case 4:
            return 915 ^ 919;
         case 5:
            return 476 - 374 ^ 99;
      }
   }

   // XOR-decodes a packed list of length-prefixed strings into target, starting at offset
   private static void decode(String packed, int seed, String[] target, int offset) {
      // The chars are first XORed with seed and a seven-entry key table indexed by position mod 7.
      // The result is then read as length-prefixed records.
      char[] chars = packed.toCharArray();

      int index;
      for(index = 124 - 82 ^ 42; index < chars.length; ++index) {
         char current;
         int key;
         switch(index % (602 - 595)) {
         case 0:
            key = 65 ^ 40184;
            break;
         case 1:
            key = 1436 - 82 ^ 364;
            break;
         case 2:
            key = 15343 - 448 ^ 383;
            break;
         case 3:
            key = 308 ^ 57149;
            break;
         case 4:
            key = 28928 - 169 ^ 376;
            break;
         case 5:
            key = 624 ^ 60130;
            break;
         default:
            key = 606 ^ 58227;
         }

         char mixed = (char)key;
         current = chars[index];
         mixed = (char)(current ^ seed ^ mixed);
         chars[index] = mixed;
      }

      int position = 58 ^ 58;

      // Each record is a length char followed by that many chars, stored interned in consecutive
      // slots starting at offset.
      for(index = offset; position < chars.length; ++index) {
         char length = chars[position];
         String raw = new String(chars, position + 1, length);
         String interned = raw.intern();
         target[index] = interned;
         position += length + 1;
      }

   }
}
