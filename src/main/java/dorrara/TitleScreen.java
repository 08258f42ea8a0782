/*
 * Starts the game's text screen with a line from the string table, after closing the menu.
 * buildLabel joins two table strings around the current Timing tick. The static block must fill
 * the table before either method reads it.
 */
package dorrara;

public final class TitleScreen implements Task {
   private static final String[] strings = new String[3];

   // Fills the string table from its encoded form.
   static {
      decodeTable("", 54069, strings, 0);
      int noise = 19401 << 16 | 32204;
   }

   @Override
   public final void execute() {
      // The menu is closed before the text screen replaces it as the dialog.
      Game.closeMenu();
      // A fresh Timing is passed on each run.
      Game.textScreen.start(strings[2], new Timing(), 1, 10, true);
      // Assigned after start, so the screen becomes the active dialog already set up.
      Game.dialog = Game.textScreen;
      ScrollTextScreen screen = (ScrollTextScreen)Game.dialog;
   }

   /**
    * Reads Timing.tick when called, so each call can give a different label.
    */
   public static String buildLabel() {
      return strings[0]
         + Timing.tick
         + strings[1];
   }

   /**
    * Returns 1 through 5 unchanged and 0 for other codes.
    */
   private static int mapCode(int code) {
      switch(code) {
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

   // Unmasks the table and splits it into length-prefixed strings.
   private static void decodeTable(String table, int key, String[] dest, int offset) {
      char[] chars = table.toCharArray();

      int pos;
      // Each char is XORed with one of seven masks chosen by position mod 7, combined with key.
      for(pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 62044;
            break;
         case 1:
            mask = 21253;
            break;
         case 2:
            mask = 9915;
            break;
         case 3:
            mask = 24585;
            break;
         case 4:
            mask = 32834;
            break;
         case 5:
            mask = 394;
            break;
         default:
            mask = 37443;
         }

         chars[pos] ^= mask ^ key;
      }

      pos = 0;

      // Each char read as a length is followed by that many chars forming one interned string, so
      // [1,'x',2,'y','z'] gives "x" and "yz", stored from offset onward.
      for(int target = offset; pos < chars.length; ++target) {
         int count = chars[pos++];
         dest[target] = new String(chars, pos, count).intern();
         pos += count;
      }
   }
}
