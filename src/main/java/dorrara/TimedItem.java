/*
 * Entry with a label and an optional icon, drawn either as plain text or as a countdown. Mode 1
 * keeps a clock deadline that draw turns into remaining seconds and checkExpired compares with
 * now. Mode 0 keeps the constructor's duration value as given.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TimedItem {
   /**
    * A clock time in milliseconds for mode 1; for mode 0 the constructor stores the raw duration
    * here.
    */
   private long expiresAt;
   public String label;
   public boolean expired;
   private byte mode;
   public short iconId;
   public short x;
   private static final String[] strings = new String[3];

   public TimedItem(short x, short iconId, long duration, String label, byte mode) {
      this.expiresAt = System.currentTimeMillis() + 1000L * duration;
      this.label = label;
      this.x = x;
      this.iconId = iconId;
      // Mode 0 overwrites the deadline computed above with duration itself.
      if ((this.mode = mode) == 0) {
         this.expiresAt = duration;
      }

   }

   public final void draw(Graphics g, int posX, int posY) {
      if (this.iconId == -1) {
         // Without an icon, any mode but 1 draws the plain label. Text is drawn twice: first in
         // fontSymbols one pixel right and down, then in fontMenu on top.
         if (this.mode != 1) {
            BitmapFont.fontSymbols.drawText(g, this.label, posX + 1, posY + 1, 1);
            BitmapFont.fontMenu.drawText(g, this.label, posX, posY, 1);
            return;
         }

         int remaining;
         // Integer division truncates, so the countdown vanishes once under 1000 ms remain.
         if ((remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L)) > 0) {
            BitmapFont.fontSymbols.drawText(g, this.label + strings[0] + formatTime(remaining), posX - 5, posY + 1, 1);
            BitmapFont.fontMenu.drawText(g, this.label + strings[0] + formatTime(remaining), posX - 4, posY, 1);
         }

      } else {
         ImageSlot slot;
         if ((slot = SpriteStore.getEntry(this.iconId)) != null && slot.image != null) {
            if (this.mode == 0) {
               int textWidth = BitmapFont.fontSymbols.stringWidth(this.label + strings[0]);
               // The icon sits two icon widths left of the measured text width and a quarter of
               // its height lower. With posX 100, textWidth 30 and a 10x8 icon, it lands at x 50,
               // y posY + 2, and the label at x 60.
               g.drawImage(slot.image, posX - textWidth - (slot.image.getWidth() << 1), posY + slot.image.getHeight() / 4, 0);
               BitmapFont.fontSymbols.drawText(g, this.label, posX - textWidth - (slot.image.getWidth() << 1) + 1 + slot.image.getWidth(), posY + 1 + slot.image.getHeight() / 4, 0);
               BitmapFont.fontMenu.drawText(g, this.label, posX - textWidth - (slot.image.getWidth() << 1) + slot.image.getWidth(), posY + slot.image.getHeight() / 4, 0);
            } else if (this.mode == 1) {
               // Unlike the icon-less case, this countdown is drawn even when remaining is zero or
               // negative.
               int remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
               int textWidth = BitmapFont.fontSymbols.stringWidth(formatTime(remaining) + strings[1]);
               g.drawImage(slot.image, posX - textWidth - (slot.image.getWidth() << 1), posY + slot.image.getHeight() / 4, 0);
               BitmapFont.fontSymbols.drawText(g, strings[0] + formatTime(remaining), posX - textWidth - (slot.image.getWidth() << 1) + 1 + slot.image.getWidth(), posY + 1 + slot.image.getHeight() / 4, 0);
               BitmapFont.fontMenu.drawText(g, strings[0] + formatTime(remaining), posX - textWidth - (slot.image.getWidth() << 1) + slot.image.getWidth(), posY + slot.image.getHeight() / 4, 0);
            }

         }
      }
   }

   /**
    * Restarts the deadline from now in any mode, so a mode 0 item then holds a clock time too.
    */
   public final void setSeconds(long seconds) {
      this.expiresAt = System.currentTimeMillis() + 1000L * seconds;
   }

   public final void checkExpired() {
      // Only mode 1 can expire, and only once the clock reaches expiresAt; nothing here clears the
      // flag.
      if (this.mode == 1 && System.currentTimeMillis() - this.expiresAt >= 0L) {
         this.expired = true;
      }

   }

   /**
    * Shows only the two largest units without padding, joined by strings[1]: 3725 gives 1 and 2
    * with seconds dropped, 125 gives 2 and 5, and 45 gives 45.
    */
   private static String formatTime(int totalSeconds) {
      int seconds = totalSeconds % 60;
      totalSeconds /= 60;
      int minutes = totalSeconds % 60;
      totalSeconds /= 60;
      if (totalSeconds > 0) {
         return totalSeconds + strings[1] + minutes;
      } else if (minutes > 0) {
         return minutes + strings[1] + seconds;
      } else {
         // A negative input keeps its sign under Java's remainder, so -5 yields strings[2]
         // followed by -5.
         return seconds < 0 ? strings[2] + seconds : String.valueOf(seconds);
      }
   }

   // Maps 1..5 to itself and anything else to 0.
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

   static {
      decode("", 12878, strings, 0);
      int filler = 0x44AE0CA4;
   }

   // Undoes the per-character XOR, then splits the length-prefixed entries into the table.
   private static void decode(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 52041;
            break;
         case 1:
            mask = 32130;
            break;
         case 2:
            mask = 16590;
            break;
         case 3:
            mask = 19558;
            break;
         case 4:
            mask = 11816;
            break;
         case 5:
            mask = 49668;
            break;
         default:
            mask = 60682;
         }

         chars[pos] ^= key ^ mask;
      }

      int pos = 0;
      int slot = start;
      while (pos < chars.length) {
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }

   }
}
