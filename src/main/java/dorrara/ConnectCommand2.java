/*
 * A task that checks the globally held item before sending anything. With no held item it only
 * shows a message. With a held item and the owner not busy, it sends the item's cost with three
 * fixed ints and then shows a message. Message text comes from a static table that the class
 * initializer fills once.
 */
package dorrara;

public final class ConnectCommand2 implements Task {

   private GameState owner;


   public ConnectCommand2(GameState owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // The null check comes first, so the owner's busy flag is never read when nothing is held.
      if(GameState.heldItem == null) {
         Game.showMessage(strings[892 - 388 ^ 0xf1 ^ 333 - 68]);
      } else if(!this.owner.busy) {
         PacketSender.getInstance().sendIntPair(GameState.heldItem.cost, 367 - 151 ^ 0xdc, 0x180 ^ 0x180, 0x36f ^ 0x36f);
         Game.showMessage(strings[916 - 223 ^ 0x1bd ^ 878 - 101]);
      }

   }

   /**
    * Both indices used in execute are fixed expressions, and each must fall within this array's
    * length.
    */
   private static final String[] strings = new String[462 - 323 ^ 0x1cc ^ 328 - 3];


   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 0x104 ^ 0x105;
      case 2:
         return 785 - 402 ^ 0x17d;
      case 3:
         return 0xb4 ^ 0xb7;
      case 4:
         return 715 - 405 ^ 0x132;
      case 5:
         return 0x367 ^ 0x362;
      default:
         return 0x2b0 ^ 0x2b0;
      }
   }


   static {
      // Runs once when the class loads, before any execute call can read strings.
      decodeStrings("", (32144 - 91 ^ 0x72) - (885 - 870), strings, 1225 - 782 - (1180 - 737));
      int i = 30808 - 11 << (0x25f ^ 0x24f) | 0x245 ^ 0x52d9;
   }

   // XORs the packed text with a rotating key, then splits it into length-prefixed strings.
   private static void decodeStrings(String packed, int key, String[] table, int start) {
      char[] chars = packed.toCharArray();

      for(int pos = 285 - 285; pos < chars.length; ++pos) {
         int mask;
         // Seven masks repeat in turn, so characters 0 and 7 get the same mask.
         switch(pos % (0x335 ^ 0x332)) {
         case 0:
            mask = 26409 - 840;
            break;
         case 1:
            mask = 0x14a ^ 0x5fbf;
            break;
         case 2:
            mask = 64192 - 687;
            break;
         case 3:
            mask = 65643 - 478;
            break;
         case 4:
            mask = 18454 - 410 ^ 0x172;
            break;
         case 5:
            mask = 54555 - 470 ^ 0x1a1;
            break;
         default:
            mask = 39170 - 730;
         }

         // Each char is XORed with its position's mask and the single fixed key.
         chars[pos] ^= mask ^ key;
      }

      // Second pass: a length char of 3 fills one slot with the next three chars, and pos moves on
      // by four in total.
      int pos = 312 - 312;

      // Slots fill one after another from start, so the table needs one entry per decoded string.
      for(int slot = start; pos < chars.length; ++slot) {
         char length = chars[pos];
         ++pos;
         table[slot] = (new String(chars, pos, length)).intern();
         pos += length;
      }
   }

}
