/*
 * A Task for a grid screen, acting on the cell at GridScreen's static cursor. A cell on layer 1
 * opens the spin screen with this screen's overlay as its background, the angle set to 90 and
 * needleReturning cleared. Any other cell shows the first entry of messages, which the static
 * initializer fills once through decode.
 */
package dorrara;

public final class SelectionAction implements Task {
   private GridScreen screen;
   private static final String[] messages = new String[1];

   static {
      decode("", 41840, messages, 0);
      int packedKey = 0x2E89148F;
   }

   public SelectionAction(GridScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      // An out-of-range cursor, including an empty cells vector, does nothing, and elementAt is
      // never reached with a bad index.
      if(GridScreen.cursor < GridScreen.cells.size() && GridScreen.cursor >= 0) {
         if(((RenderableSlot)GridScreen.cells.elementAt(GridScreen.cursor)).layer == 1) {
            SpinScreen.getInstance().onShow();
            // These fields are set after onShow has run.
            SpinScreen.getInstance().background = this.screen.overlay;
            SpinScreen.getInstance().angle = 90;
            SpinScreen.getInstance().needleReturning = false;
            return;
         }

         Game.showMessage(messages[0]);
      }
   }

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

   // unmasks the packed data and splits it into length-prefixed strings
   private static void decode(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();

      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 53782;
            break;
         case 1:
            mask = 3196;
            break;
         case 2:
            mask = 22784;
            break;
         case 3:
            mask = 14225;
            break;
         case 4:
            mask = 21056;
            break;
         case 5:
            mask = 22889;
            break;
         default:
            mask = 46641;
            break;
         }

         // XOR with the same key and mask restores the input, so one routine can both mask and
         // unmask. The mask cycles every seven characters by position.
         chars[pos] ^= key ^ mask;
      }

      int pos = 0;
      int index = start;
      while(pos < chars.length) {
         // Each string is prefixed by one char holding its length. The out array needs a slot for
         // every string, starting at start. A length that runs past the data makes the String
         // constructor throw.
         char length = chars[pos];
         ++pos;
         out[index] = new String(chars, pos, length).intern();
         pos += length;
         ++index;
      }
   }
}
