/*
 * Draws one grid cell's label on a Board: execute reads the ItemInfo2 label, picks a text layout
 * by its state and draws it at the cell's position. The text pieces come from a static table
 * filled once by decodeStrings when the class loads.
 */
package dorrara;

public final class CellLabelPainter implements Task {

   private Board screen;
   private final ItemInfo2 label;
   private final int index;
   private static final String[] strings = new String[4];


   public CellLabelPainter(Board screen, ItemInfo2 label, int index) {
      this.screen = screen;
      this.label = label;
      this.index = index;
   }

   @Override
   public final void execute() {
      // An empty name means nothing is drawn for this cell.
      if(!this.label.name.equals("")) {
         if(this.label.state == 2 || this.label.state == 3) {
            // The cell position comes from index and the column count: index 7 on a 5-column board
            // gives x = 7 % 5 * 18 = 36 and y = 7 / 5 * 18 = 18.
            Board.showTextAt(this.screen, GameItem.format(this.label.title, strings[0]) + GameItem.format(this.label.name, strings[0]), this.index % this.screen.columns * 18, this.index / this.screen.columns * 18);
         } else if(this.label.state == 0) {
            Board.showTextAt(this.screen, GameItem.format(this.label.title + strings[1] + this.label.detail, strings[0]) + GameItem.format(this.label.name, strings[0]), this.index % this.screen.columns * 18, this.index / this.screen.columns * 18);
         } else {
            // Elapsed milliseconds are divided by 60000 as integers, so partial minutes drop: 10
            // minutes with 125000 ms elapsed gives 10 - 2 = 8.
            long minutesLeft = this.label.durationMinutes - (System.currentTimeMillis() - this.label.startTime) / 60000L;
            if(minutesLeft < 0L) {
               minutesLeft = 0L;
            }

            Board.showTextAt(this.screen, GameItem.format(this.label.title, strings[0]) + GameItem.format(this.label.name, strings[0]) + GameItem.format(strings[2] + minutesLeft + strings[3], strings[0]), this.index % this.screen.columns * 18, this.index / this.screen.columns * 18);
         }
      }
   }

   private static int boundedIndex(int value) {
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

   // Unmasks the encoded text and splits it into length-prefixed strings.
   private static void decodeStrings(String encoded, int key, String[] target, int offset) {
      char[] chars = encoded.toCharArray();

      for(int pos = 0; pos < chars.length; ++pos) {
         int mix;
         // Each character is XORed with one of seven values, chosen by its position, and with key.
         switch(pos % 7) {
         case 0:
            mix = 15434;
            break;
         case 1:
            mix = 9936;
            break;
         case 2:
            mix = 19040;
            break;
         case 3:
            mix = 2289;
            break;
         case 4:
            mix = 63439;
            break;
         case 5:
            mix = 31763;
            break;
         default:
            mix = 26396;
         }

         chars[pos] = (char)(chars[pos] ^ mix ^ key);
      }

      int slot = offset;

      // Each segment is a length character followed by that many characters, interned into
      // consecutive slots from offset, so target needs one slot per segment.
      for(int pos = 0; pos < chars.length; ++slot) {
         char length = chars[pos++];
         target[slot] = new String(chars, pos, length).intern();
         pos += length;
      }

   }

   static {
      // Runs once at class load, before any execute call can read strings.
      decodeStrings("", 24806, strings, 0);
      char[] chars = "".toCharArray();
      int mask = 5227 << 16 | 20207;
   }
}
