/*
 * Task that shows one fixed message from its string table when run; the handler argument is
 * ignored. The static initializer fills the table once through decode, so the entry is in place
 * before any execute call.
 */
package dorrara;

public final class ErrorAction implements Task {
   private static final String[] strings = new String[1];

   public ErrorAction(PacketHandler handler) {
   }

   @Override
   public final void execute() {
      Game.showMessage(strings[0]);
   }

   // Maps 1..5 to itself and anything else to 0.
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

   static {
      // Loads the one-entry table at slot 0 when the class is first used.
      decode("", 47303, strings, 0);
      int filler = 0x71990018;
   }

   // Undoes the per-character XOR, then splits the length-prefixed entries into the table.
   private static void decode(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 43662;
            break;
         case 1:
            mask = 49230;
            break;
         case 2:
            mask = 7539;
            break;
         case 3:
            mask = 23843;
            break;
         case 4:
            mask = 11004;
            break;
         case 5:
            mask = 12232;
            break;
         default:
            mask = 56885;
         }

         // Each character is XORed with the key and a mask chosen by its position modulo 7.
         chars[pos] ^= key ^ mask;
      }

      int pos = 0;
      int slot = start;
      while (pos < chars.length) {
         // The length read here decides where the next entry starts. A length running past the
         // array end makes the String constructor throw.
         char length = chars[pos];
         pos++;
         // Interning lets equal entries share one instance.
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }

   }
}
