/*
 * Checks how many entries the model holds. With fewer than three, it shows a message. Otherwise it
 * opens a confirmation whose accept action is a ClearListAction bound to this task. Its three
 * texts come from a masked table that the static initializer unpacks once when the class loads.
 */
package dorrara;

public final class ExitMenu implements Task {
   public final GameState2 model;
   private static final String[] strings = new String[3];

   static {
      decodeStrings("", 53964, strings, 0);
      int i = 2580 << 16 | 24104;
   }

   public ExitMenu(GameState2 model) {
      this.model = model;
   }

   @Override
   public final void execute() {
      // Only a count of three or more reaches the confirmation path.
      if (this.model.entries.size() < 3) {
         Game.showMessage(strings[0]);
      } else {
         // The prompt joins two table strings around the number 0 as formatted by
         // Game.formatNumber.
         Game.showConfirm(strings[1] + Game.formatNumber(0L) + strings[2], new ClearListAction(this));
      }

   }

   private static int indexOrZero(int value) {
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

   // Unmasks the string table; each entry is a length char followed by that many chars.
   private static void decodeStrings(String data, int key, String[] out, int offset) {
      char[] chars = data.toCharArray();

      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         // Each char is XORed with the key and one of seven masks picked by position modulo 7, so
         // position 9 takes the case-2 mask.
         switch(pos % 7) {
         case 0:
            mask = 24489;
            break;
         case 1:
            mask = 40832;
            break;
         case 2:
            mask = 42868;
            break;
         case 3:
            mask = 51398;
            break;
         case 4:
            mask = 21154;
            break;
         case 5:
            mask = 25888;
            break;
         default:
            mask = 50946;
         }

         chars[pos] = (char)(chars[pos] ^ key ^ mask);
      }

      int pos = 0;

      // A length char larger than the chars left makes the String constructor throw. The out array
      // must have room from offset onward for every entry.
      for(int index = offset; pos < chars.length; ++index) {
         char length = chars[pos];
         ++pos;
         out[index] = (new String(chars, pos, length)).intern();
         pos += length;
      }

   }
}
