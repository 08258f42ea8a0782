/*
 * Task that sends the owner menu's current selection, together with a fixed index, through the
 * packet sender, then closes the open dialog and shows an alert with this class's single message.
 * The message table is filled once, at class initialisation, by decodeEntries.
 */
package dorrara;

public final class ConfirmAction implements Task {
   private MenuScreen2 owner;
   private final int index;
   private static final String[] strings = new String[1];

   public ConfirmAction(MenuScreen2 owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void execute() {
      // owner.selectedIndex is read when the task runs, not when it is built, so it reflects the
      // selection at execution time.
      PacketSender.getInstance().sendSelection(this.owner.selectedIndex, this.index);
      Game.closeDialog();
      Game.showAlert(strings[0]);
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other index.
    */
   private static int mapIndex(int index) {
      switch(index) {
      case 1:
         return 1;
      case 2:
         return 878 ^ 876;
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

   static {
      decodeEntries("", 64089, strings, 0);
      int key = 2249 << 16 | 1046;
   }

   /**
    * Decodes raw in place: each char is XORed with key^mask, where mask cycles through seven
    * constants by position modulo 7. The result is read as length-prefixed records, a length char
    * followed by that many chars. Each record is interned into extra starting at slot start. If
    * there are more records than slots, ArrayIndexOutOfBoundsException is thrown; a length running
    * past the buffer throws StringIndexOutOfBoundsException.
    */
   private static void decodeEntries(String raw, int key, String[] extra, int start) {
      char[] chars = raw.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 29770;
            break;
         case 1:
            mask = 8792;
            break;
         case 2:
            mask = 39924;
            break;
         case 3:
            mask = 2417;
            break;
         case 4:
            mask = 28990;
            break;
         case 5:
            mask = 51382;
            break;
         default:
            mask = 526;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      int i = 0;
      int index = start;

      while(i < chars.length) {
         int dataLength = chars[i++];
         extra[index] = (new String(chars, i, dataLength)).intern();
         i += dataLength;
         ++index;
      }

   }
}
