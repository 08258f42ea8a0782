/*
 * A Task that opens a two-entry menu. The first entry is the MenuItem5 given at construction. The
 * second is a back entry whose command is a ReturnToMenuCommand wrapping this task, and its label
 * is slot 0 of a one-slot string table that decode fills when the class loads. The LoginScreen
 * passed to the constructor is not kept.
 */
package dorrara;

import java.util.Vector;

public final class ShowDialogAction implements Task {
   private final MenuItem5 item;
   private static final String[] strings = new String[(777 - 455 ^ 46) - (1103 - 984) ^ (309 - 95 ^ 34)];

   static {
      decode("", 34087 - 853 - (176 - 52) ^ (614 ^ 803), strings, (763 - 253 ^ 249) - (611 ^ 868));
      int filler = (3721 - 311 ^ 397) << (254 - 123 ^ 147) | 638 ^ 30381;
   }

   public ShowDialogAction(LoginScreen screen, MenuItem5 item) {
      this.item = item;
   }

   @Override
   public final void execute() {
      // A new Vector is built on every run, so repeated runs never accumulate entries.
      Vector items = new Vector();
      items.addElement(this.item);
      // The label index folds to 0 (127 ^ 127). Passing this lets the back command refer to the
      // task that opened the menu.
      MenuItem5 back = new MenuItem5(strings[803 - 676 ^ (691 - 315 ^ 263)], new ReturnToMenuCommand(this));
      items.addElement(back);
      // Game.menu.show receives the two items and a second argument of 0 (888 ^ 888).
      Game.menu.show(items, 888 ^ 888);
   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 393 ^ 393;
         case 1:
            return 443 - 442;
         case 2:
            return 474 - 253 ^ 223;
         case 3:
            return 872 - 414 ^ 457;
         case 4:
            return 487 - 483;
         case 5:
            return 492 - 470 ^ 19;
      }
   }

   // XOR-decodes a packed list of length-prefixed strings into target, starting at offset
   private static void decode(String packed, int seed, String[] target, int offset) {
      // Each char is XORed with seed and a seven-entry key (the modulus folds to 70 ^ 65 = 7). The
      // decoded chars are read as a length char followed by that many chars.
      char[] chars = packed.toCharArray();

      int index;
      for(index = 268 - 268; index < chars.length; ++index) {
         char current;
         int key;
         switch(index % (176 - 106 ^ 65)) {
         case 0:
            key = 29307 - 441 ^ 213;
            break;
         case 1:
            key = 8506 - 571;
            break;
         case 2:
            key = 65623 - 620;
            break;
         case 3:
            key = 56538 - 420;
            break;
         case 4:
            key = 4563 - 99 ^ 314;
            break;
         case 5:
            key = 54799 - 559;
            break;
         default:
            key = 5722 - 273;
         }

         char mixed = (char)key;
         current = chars[index];
         mixed = (char)(current ^ seed ^ mixed);
         chars[index] = mixed;
      }

      int position = 891 - 490 ^ 401;

      // Decoded strings are interned and stored in consecutive slots from offset until the chars
      // run out.
      for(index = offset; position < chars.length; ++index) {
         char length = chars[position];
         String raw = new String(chars, position + 1, length);
         String interned = raw.intern();
         target[index] = interned;
         position += length + 1;
      }

   }
}
