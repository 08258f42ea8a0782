/*
 * Cycles a shared index through three decoded texts. Each execute moves the index on, wrapping to
 * zero, stops all bot threads when it wraps, and opens a new menu screen. currentText puts the
 * first decoded string in front of the text at the index, after resetting an out-of-range index to
 * zero. The thread's run does nothing.
 */
package dorrara;

public final class TextTicker extends Thread implements Task {

   public static String[] texts;
   public static int index;
   private static final String[] STRINGS = new String[4];

   static {
      decode("", 16723, STRINGS, 0);
      String[] entries = new String[3];
      entries[0] = STRINGS[1];
      entries[1] = STRINGS[2];
      entries[2] = STRINGS[3];
      texts = entries;
      // The index starts at the last text, so the first execute wraps to zero and stops the bots.
      index = 2;
   }

   public static String currentText() {
      // The index is public and can be changed from outside, so it is range-checked before use.
      if (index < 0 || index >= texts.length) {
         index = 0;
      }

      return STRINGS[0] + texts[index];
   }

   @Override
   public final void execute() {
      ++index;
      if (index >= texts.length) {
         index = 0;
      }

      // This runs on every wrap, for example when the index goes from 2 back to 0.
      if (index == 0) {
         BotThread.stopAll();
      }

      (new MenuScreen(0)).execute();
   }

   @Override
   public final void run() {
   }

   // XORs every char with the key and a position-dependent mask, then splits the result into length-prefixed strings.
   private static void decode(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 46606;
               break;
            case 1:
               mask = 3076;
               break;
            case 2:
               mask = 56168;
               break;
            case 3:
               mask = 35166;
               break;
            case 4:
               mask = 10166;
               break;
            case 5:
               mask = 50758;
               break;
            default:
               mask = 14900;
               break;
         }
         chars[pos] ^= key ^ mask;
      }
      int pos = 0;
      int slot = start;
      while (pos < chars.length) {
         // The data uses the same length-prefixed layout as above. The table has four slots, so
         // more than four strings would overrun it.
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }
   }
}
