/*
 * A task that sends the target item's cost and a tile position to the server. It then calls onShow
 * on the screen that MenuScreen6 reports as previous to its instance, and finally shows a message
 * from the class's decoded string table. The coordinates are fixed when the command is built.
 */
package dorrara;

public final class MoveCommand implements Task {

   private final GameItem target;
   private final int tileX;
   private final int tileY;


   /**
    * The range-check action argument is not stored. Only the target and the two tile coordinates
    * are kept for execute.
    */
   public MoveCommand(RangeCheckAction action, GameItem target, int tileX, int tileY) {
      this.target = target;
      this.tileX = tileX;
      this.tileY = tileY;
   }

   @Override
   public final void execute() {
      // Argument order differs from ConnectCommand2: here a constant comes first and the cost
      // second, followed by the x and y tiles.
      PacketSender.getInstance().sendIntPair(0x18a ^ 0x18a, this.target.cost, this.tileX, this.tileY);
      // The previous screen is shown before the message, so the message appears once that screen
      // is back.
      MenuScreen6.getPrevious(MenuScreen6.getInstance()).onShow();
      Game.showMessage(strings[0x94 ^ 0x12e ^ (0x375 ^ 0x2cf)]);
   }

   /**
    * Sized by a fixed expression, and filled once in the static block below.
    */
   private static final String[] strings = new String[486 - 83 ^ 1147 - 745];


   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 199 - 132 ^ 0x42;
      case 2:
         return 961 - 959;
      case 3:
         return 0x1cc ^ 0x1cf;
      case 4:
         return 905 - 443 ^ 0x1ca;
      case 5:
         return 0x287 ^ 0x282;
      default:
         return 0x63 ^ 0x63;
      }
   }


   static {
      // Runs once at class load, so strings is ready before any execute call.
      decodeStrings("", (0x32e ^ 0xcf50) - (0x30a ^ 0x31e) ^ 413 - 389, strings, 0x1d0 ^ 0x3e2 ^ (1252 - 265 ^ 0x1e9));
      int i = 24587 - 540 << 285 - 269 | 0x1ba ^ 0x2ac3;
   }

   // XORs the packed text with a rotating key, then splits it into length-prefixed strings.
   private static void decodeStrings(String packed, int key, String[] table, int start) {
      char[] chars = packed.toCharArray();

      for(int pos = 580 ^ 580; pos < chars.length; ++pos) {
         int mask;
         // The modulus is 7, which gives a seven-step cycle of masks.
         switch(pos % (127 - 120)) {
         case 0:
            mask = 36524 - 295 ^ 0x190;
            break;
         case 1:
            mask = 0x248 ^ 0x95b6;
            break;
         case 2:
            mask = 0x34d ^ 0x3dee;
            break;
         case 3:
            mask = 33483 - 464 ^ 0x1be;
            break;
         case 4:
            mask = 14491 - 478;
            break;
         case 5:
            mask = 0x289 ^ 0x2c0e;
            break;
         default:
            mask = 0x1f5 ^ 0xc154;
         }

         // Each char is XORed with both the position mask and the key.
         chars[pos] ^= mask ^ key;
      }

      // The expression evaluates to 0, so parsing starts at the first decoded char.
      int pos = 124 - 85 ^ 39;

      for(int slot = start; pos < chars.length; ++slot) {
         // One char holds the entry's length. A length of 5 reads the next five chars and advances
         // pos by 6.
         char length = chars[pos];
         ++pos;
         table[slot] = (new String(chars, pos, length)).intern();
         pos += length;
      }
   }

}
