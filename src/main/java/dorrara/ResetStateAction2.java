/*
 * A Task that sends reset 0 through the canvas service, then sets the shared GameState status text
 * to slot 0 of its decoded string table and clears the static waiting flag. The table has one
 * slot, which decode fills in the static initializer at class load, using the same two-pass XOR
 * and length-prefix scheme as the other actions.
 */
package dorrara;

public final class ResetStateAction2 implements Task {
   private GameCanvas canvas;
   /**
    * The size folds to 1 (913 - 912) and is filled from offset 0 (210 ^ 210).
    */
   private static final String[] strings = new String[(287 ^ 654) - (764 ^ 364)];

   static {
      decode("", 3554 - 732 - (189 - 174 ^ 420), strings, 821 ^ 999 ^ 279 - 69);
      "".toCharArray()[524 - 523] ^= 461 ^ 7599;
      int filler = (943 ^ 25360) << (365 - 160 ^ 221) | 15506 - 31 ^ 85;
   }

   public ResetStateAction2(GameCanvas canvas) {
      this.canvas = canvas;
   }

   @Override
   public final void execute() {
      // The request goes out before local state changes. statusText takes strings[0] (460 - 460)
      // and waiting becomes false because 39 - 39 is 0.
      this.canvas.service.sendReset(589 - 589);
      GameState.getInstance().statusText = strings[853 - 393 - (1298 - 838)];
      GameState.waiting = 39 - 39 != 0;
   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 13 ^ 13;
         case 1:
            return 553 - 552;
         case 2:
            return 971 - 969;
         case 3:
            return 470 - 84 ^ 385;
         case 4:
            return 625 - 621;
         case 5:
            return 375 - 370;
      }
   }

   // XOR-decodes a packed list of length-prefixed strings into target, starting at offset
   private static void decode(String packed, int seed, String[] target, int offset) {
      // Each char is XORed with seed and a key picked by index mod 7. The decoded chars are then
      // split into records of one length char followed by that many chars.
      char[] chars = packed.toCharArray();

      int index;
      for(index = 246 ^ 246; index < chars.length; ++index) {
         char current;
         int key;
         switch(index % (500 - 493)) {
         case 0:
            key = 21811 - 213 ^ 66;
            break;
         case 1:
            key = 59729 - 294 ^ 181;
            break;
         case 2:
            key = 51958 - 337;
            break;
         case 3:
            key = 41854 - 968;
            break;
         case 4:
            key = 14315 - 53;
            break;
         case 5:
            key = 31498 - 904;
            break;
         default:
            key = 29578 - 14 ^ 443;
         }

         char mixed = (char)key;
         current = chars[index];
         mixed = (char)(current ^ seed ^ mixed);
         chars[index] = mixed;
      }

      int position = 940 - 940;

      // Records fill target from offset onward, one interned string each, until position reaches
      // the end.
      for(index = offset; position < chars.length; ++index) {
         char length = chars[position];
         String raw = new String(chars, position + 1, length);
         String interned = raw.intern();
         target[index] = interned;
         position += length + 1;
      }

   }
}
