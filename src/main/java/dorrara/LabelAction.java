/*
 * Task that builds a three-part text label from a GameConfig and places it on a GameState2 map at
 * the pixel position of a tile. Each part goes through GameItem.prefixLines with table slot 0 as
 * its second argument: the player name, the chat text, and slot 1 joined with the seed and then
 * slot 2 when facing is 0 or slot 3 otherwise.
 */
package dorrara;

public final class LabelAction implements Task {
   private GameState2 map;
   private final GameConfig tileInfo;
   private final int tileIndex;
   private static final String[] strings = new String[4];

   static {
      decodeStrings("", 20418, strings, 0);
      int i = 0x75860957;
   }

   /**
    * tileIndex is counted row by row over map.columns, which must be nonzero or execute throws
    * ArithmeticException.
    */
   public LabelAction(GameState2 map, GameConfig tileInfo, int tileIndex) {
      this.map = map;
      this.tileInfo = tileInfo;
      this.tileIndex = tileIndex;
   }

   @Override
   public final void execute() {
      String label =
              GameItem.prefixLines(this.tileInfo.playerName, strings[0])
                      + GameItem.prefixLines(this.tileInfo.chatText, strings[0])
                      + GameItem.prefixLines(
                      strings[1] + this.tileInfo.seed + (this.tileInfo.facing == 0
                                      ? strings[2]
                                      : strings[3]),
                      strings[0]
              );
      // Tiles are 18 pixels square; with 10 columns, tileIndex 23 lands at x 3 * 18 = 54 and y 2 *
      // 18 = 36.
      GameState2.placeLabel(
              this.map,
              label,
              this.tileIndex % this.map.columns * 18,
              this.tileIndex / this.map.columns * 18
      );
   }

   /**
    * Values 1 to 5 map to themselves; anything else gives 0.
    */
   private static int mapValue(int value) {
      switch (value) {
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
      // Each char is XORed with key and a mask chosen by position mod 7; out needs a slot from
      // start for every decoded entry.
      char[] chars = input.toCharArray();

      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 2394 - 535;
               break;
            case 1:
               mask = 0x896;
               break;
            case 2:
               mask = 29677 - 771;
               break;
            case 3:
               mask = 0x1f95;
               break;
            case 4:
               mask = 0xb1da;
               break;
            case 5:
               mask = 0x9427;
               break;
            default:
               mask = 43625 - 473 ^ 500;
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
}
