/*
 * A task that reads the text of Game.input's field, parses it as a decimal integer, stores it as
 * the owner's level index and hides the dialog. A negative result shows the first decoded message
 * and resets the index to 0. Any exception hides the dialog and shows the second message instead.
 * Both messages come from a two-entry table filled in the static initializer.
 */
package dorrara;

public final class SubmitInputAction implements Task {
   private MenuScreen2 owner;
   private static final String[] strings = new String[2];

   public SubmitInputAction(MenuScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      try {
         String text = Game.input.textField.getText();
         // Integer.parseInt throws on empty, non-numeric or out-of-range text such as 3000000000,
         // which sends control to the catch.
         MenuScreen2.setLevelIndex(this.owner, Integer.parseInt(text));
         Game.hideDialog();
         // The check comes after storing, so a value such as -3 is kept briefly before being
         // replaced by 0.
         if (MenuScreen2.getLevelIndex(this.owner) < 0) {
            Game.showMessage(strings[0]);
            MenuScreen2.setLevelIndex(this.owner, 0);
         }
      } catch (Exception e) {
         // Hides the dialog whether or not the first hideDialog call was reached before the
         // exception.
         Game.hideDialog();
         Game.showMessage(strings[1]);
      }

   }

   private static int indexOrZero(int index) {
      switch (index) {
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

   // Entries are stored as a length character followed by that many characters, all XOR-masked.
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int salt;
         // Position modulo 7 picks one of seven salts, XORed with key to form each char's mask.
         switch (pos % 7) {
            case 0:
               salt = 11002;
               break;
            case 1:
               salt = 15836;
               break;
            case 2:
               salt = 50236;
               break;
            case 3:
               salt = 45882;
               break;
            case 4:
               salt = 5369;
               break;
            case 5:
               salt = 5681;
               break;
            default:
               salt = 34491;
               break;
         }
         chars[pos] ^= key ^ salt;
      }
      int pos = 0;
      int slot = offset;
      while (pos < chars.length) {
         // Each unmasked length char gives the size of the next entry.
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }
   }

   static {
      // Two entries are read: slot 0 for a negative number and slot 1 for a failed parse.
      decodeStrings("", 30417, strings, 0);
      int seed = 14363 << 16 | 23334;
   }
}
