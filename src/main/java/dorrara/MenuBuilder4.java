/*
 * Builds a popup menu of three entries and hands it to Game.popupMenu. Each entry pairs a label
 * from a masked string table with a task built around this builder. The constructor stores the
 * same canvas in four fields.
 */
package dorrara;

import java.util.Vector;

public final class MenuBuilder4 implements Task {
   public final GameCanvas canvas;
   private static final String[] labels = new String[3];

   static {
      // The labels are unpacked once when the class loads, before any menu can be built.
      decodeStrings("", 8242, labels, 0);
      int i = 8300 << 16 | 22850;
   }

   public MenuBuilder4(GameCanvas canvas) {
      this.canvas = canvas;
      // owner, parent and state are all set to the one canvas, so they stay the same object unless
      // one is reassigned.
      this.owner = this.parent = this.state = canvas;
   }

   @Override
   public final void execute() {
      Vector options;
      (options = new Vector()).addElement(new MenuItem5(labels[0], new PromptDialogTask(this)));
      options.addElement(new MenuItem5(labels[1], new ScoreAlertCommand(this)));
      options.addElement(new MenuItem5(labels[2], new StatusReporter(this)));
      Game.popupMenu.open(options, 3);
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
         // The mask cycles every seven chars; for example, char 8 takes the case-1 mask and
         // combines it with the key 8242 passed in from the static block.
         switch(pos % 7) {
         case 0:
            mask = 9184;
            break;
         case 1:
            mask = 33212;
            break;
         case 2:
            mask = 7380;
            break;
         case 3:
            mask = 11312;
            break;
         case 4:
            mask = 50700;
            break;
         case 5:
            mask = 56052;
            break;
         default:
            mask = 11289;
         }

         chars[pos] = (char)(chars[pos] ^ key ^ mask);
      }

      int pos = 0;

      // Entries fill out from offset upward, one per length-prefixed run, until the chars run out.
      for(int index = offset; pos < chars.length; ++index) {
         char length = chars[pos];
         ++pos;
         out[index] = (new String(chars, pos, length)).intern();
         pos += length;
      }

   }

   /** The world under the names the menu's entries reach it by. */
   public GameCanvas owner;
   public GameCanvas parent;
   public GameCanvas state;
}
