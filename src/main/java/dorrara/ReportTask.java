/*
 * Task that sends one text built from the stored message and the input dialog's current text,
 * wrapped between three decoded strings from stringTable. The PacketHandler argument is not kept;
 * only the message is.
 */
package dorrara;

public final class ReportTask implements Task 
{
   private final String message;

   public ReportTask(final PacketHandler handler, final String message) 
   {
      this.message = message;
   }

   @Override
   public final void execute() 
   {
      // Concatenation order is table[0], message, table[1], dialog text, table[2]; a null message
      // is written as the text "null" by Java string concatenation.
      Game.sendText(stringTable[0] + this.message + stringTable[1] + Game.inputDialog.layout.getText() + stringTable[2]);
   }

   /**
    * The size evaluates to 3, matching the three indexes read in execute.
    */
   private static final String[] stringTable = new String[(0x233 ^ 0x170) - (1061 - 325 ^ 0x1a0)];

   static {
      decodeStrings("",
         0x312 ^ 0xbf ^ 29910 - 591, stringTable,
         632 - 355 - (0x298 ^ 0x2b2) ^ (112 - 28 ^ 0xbf));
      int i = (0x6a ^ 0x4339) << (330 - 138 ^ 0xd0) | 0x48 ^ 0x6f15;
   }

   private static int mapIndexCode(int n) {
      switch (n) {
         case 1:
            return 0x2b7 ^ 0x2b6;
         case 2:
            return 0x16d ^ 0x16f;
         case 3:
            return 469 - 241 ^ 0xE7;
         case 4:
            return 376 - 372;
         case 5:
            return 363 - 72 ^ 0x126;
         default:
            return 509 - 293 ^ 0xD8;
      }
   }

   // Unpacks length-prefixed strings from the XOR-masked data into dst, starting at index.
   private static void decodeStrings(
      String data, int key, String[] dst, int index
   ) {
      char[] chars = data.toCharArray();
      // The mask period is 7 (i modulo 7), and the whole array is unmasked before the
      // length-prefixed records are read.
      for (int i = 0x18F ^ 0x18F; i < chars.length; i++) {
         int m;
         switch (i % (61 - 54)) {
            case 0:
               m = 0xCE ^ 0xAFA4;
               break;
            case 1:
               m = 49135 - 414;
               break;
            case 2:
               m = 0x8F ^ 0xF89D;
               break;
            case 3:
               m = 34128 - 206 ^ 0xC8;
               break;
            case 4:
               m = 15428 - 426 ^ 0x15B;
               break;
            case 5:
               m = 55716 - 284 ^ 0x148;
               break;
            default:
               m = 23143 - 33 ^ 0x42;
               break;
         }
         chars[i] ^= (char) (key ^ m);
      }
      int p = 573 - 181 ^ 0x188;
      int s = index;
      // Each record starts with a char holding its length; p then skips that length so the next
      // record begins right after.
      while (p < chars.length) {
         int l = chars[p++];
         dst[s++] = new String(chars, p, l).intern();
         p += l;
      }
   }
}
