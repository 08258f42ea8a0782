/*
 * Task that opens the game menu with two entries. The first is the parent item it was built with;
 * the second is labelled from the class's decoded string table and runs a menu builder command
 * that refers back to this action.
 */
package dorrara;

import java.util.Vector;

public final class MainMenuAction implements Task {

   private static final String[] STRINGS = new String[1];

   static {
      // Runs once when the class loads, before any execute reads the table.
      decode("", 35993, STRINGS, 0);
   }

   public MainMenuAction(LoginScreen screen, MenuItem5 item) {
      this.parentItem = item;
   }

   @Override
   public final void execute() {
      Vector items;
      (items = new Vector()).addElement(this.parentItem);
      items.addElement(new MenuItem5(STRINGS[0], new MenuBuilderCommand(this)));
      Game.menu.show(items, 0);
   }

   // XORs every char with the key and a position-dependent mask, then splits the result into length-prefixed strings.
   private static void decode(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 46998;
               break;
            case 1:
               mask = 42563;
               break;
            case 2:
               mask = 175;
               break;
            case 3:
               mask = 65090;
               break;
            case 4:
               mask = 55897;
               break;
            case 5:
               mask = 31295;
               break;
            default:
               mask = 5130;
               break;
         }
         // Each char is XOR-ed with the key and the mask for its position modulo 7, so the seven
         // masks repeat along the data.
         chars[pos] ^= key ^ mask;
      }
      int pos = 0;
      int slot = start;
      while (pos < chars.length) {
         // After unmasking, each string is stored as a length char followed by that many chars.
         // Slots fill in order from start, so out needs one free slot per string.
         char length = chars[pos];
         pos++;
         // intern makes equal decoded strings share one instance.
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }
   }

   private final MenuItem5 parentItem;
}
