/*
 * Builds a popup menu each time it runs. A QueueRemover entry is added first, but only when the
 * owner screen reports a non-zero selection. A ScreenRefresher entry always follows. Each entry
 * pairs a label from the class's string table with a task that holds this command, so those tasks
 * can reach the owner field. Game.menus then opens the finished list.
 */
package dorrara;

import java.util.Vector;

public final class MenuCommand implements Task {

   /**
    * Public so that the entry tasks built in execute, which receive this command, can reach the
    * screen.
    */
   public final MenuScreen4 owner;


   public MenuCommand(MenuScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // A new vector is built on every call, so entries from an earlier menu never carry over.
      Vector entries = new Vector();
      // With a selection of 0 the menu holds one entry, and the refresh entry moves from position
      // 1 to position 0.
      if(MenuScreen4.getSelected(this.owner) != 0) {
         entries.addElement(new MenuItem5(strings[(779 - 258 ^ 0x116) - (1151 - 352)], new QueueRemover(this)));
      }

      entries.addElement(new MenuItem5(strings[1268 - 256 ^ 0x1c4 ^ (0x98 ^ 0x2a9)], new ScreenRefresher(this)));
      Game.menus.openMenu(entries, 563 - 563);
   }

   /**
    * It is filled once by the static initializer and indexed by the two fixed expressions used in
    * execute.
    */
   private static final String[] strings = new String[1045 - 587 - (0xd6 ^ 0x66) ^ (0x2a1 ^ 0x3b9)];


   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 0x1f3 ^ 0x1f2;
      case 2:
         return 0xec ^ 0xee;
      case 3:
         return 451 - 448;
      case 4:
         return 0xb0 ^ 0xb4;
      case 5:
         return 230 - 225;
      default:
         return 244 - 244;
      }
   }


   static {
      // Decoding happens at class load, before execute can build any labels.
      decodeStrings("", (49368 - 204 ^ 0x1a2) - (0x1d6 ^ 0x40), strings, (1167 - 410 ^ 0x89) - (0x203 ^ 0x3a9) ^ (0x322 ^ 0x3f0));
      int i = (23562 - 214 ^ 0x81) << (866 - 439 ^ 0x1bb) | 0x3a8 ^ 0x6c04;
   }

   // XORs the packed text with a rotating key, then splits it into length-prefixed strings.
   private static void decodeStrings(String packed, int key, String[] table, int start) {
      char[] chars = packed.toCharArray();

      for(int pos = 353 - 204 ^ 0x95; pos < chars.length; ++pos) {
         int mask;
         // The modulus evaluates to 7, so seven masks repeat along the text.
         switch(pos % (709 - 305 ^ 0x193)) {
         case 0:
            mask = 31643 - 108 ^ 0x1bb;
            break;
         case 1:
            mask = 54880 - 255;
            break;
         case 2:
            mask = 0x3a1 ^ 0x8bf;
            break;
         case 3:
            mask = 47037 - 485 ^ 0x179;
            break;
         case 4:
            mask = 45687 - 775;
            break;
         case 5:
            mask = 60692 - 265 ^ 0x16c;
            break;
         default:
            mask = 0x3a2 ^ 0x52f3;
         }

         // The mask depends only on position modulo 7, and the key is the same for every char.
         chars[pos] ^= mask ^ key;
      }

      int pos = 0;

      // Each decoded length char is followed by that many chars. For example, a length of 2 fills
      // one slot and moves pos on by 3.
      for(int slot = start; pos < chars.length; ++slot) {
         char length = chars[pos];
         ++pos;
         table[slot] = (new String(chars, pos, length)).intern();
         pos += length;
      }
   }

}
