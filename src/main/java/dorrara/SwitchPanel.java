/*
 * Panel holding two TextEditors, with exactly one of them active after any switch. Pressing key
 * code 2 or 8 in update swaps which editor is active and points MenuScreen6's centerItem at that
 * editor's renderer; both editors tick on every update and both receive every key press. paint
 * draws two labels from stringTable, then each editor, clipping before the right one.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class SwitchPanel extends Component2 
{
   private final TextEditor left;
   private final TextEditor right;

   public SwitchPanel(final TextEditor left, final TextEditor right) 
   {
      this.left = left;
      this.right = right;
   }

   @Override
   public final void update() 
   {
      // Either key triggers the swap; if neither is pressed, the active flags stay as they were.
      if (Game.isKeyPressed(629 - 288 ^ 0x157)
         || Game.isKeyPressed(641 - 633)) {
         // The swap sets both flags explicitly, so afterwards exactly one editor is active even if
         // both were active or both inactive before; with both inactive, left becomes active.
         if (this.left.active) {
            this.left.active = 376 - 376 != 0;
            this.right.active = (0x6A ^ 0x6B) != 0;
            MenuScreen6.getInstance().centerItem = this.right.renderer;
         } else {
            this.left.active = 963 - 962 != 0;
            this.right.active = (419 - 217 ^ 202) != 0;
            MenuScreen6.getInstance().centerItem = this.left.renderer;
         }
      }
      // Both editors tick whatever their active state.
      this.left.tick();
      this.right.tick();
   }

   @Override
   public final void keyPressed(final int key) 
   {
      // Keys go to both editors here without regard to their active state.
      this.left.handleKey(key);
      this.right.handleKey(key);
   }

   @Override
   public final void paint(final Graphics g) 
   {
      // The labels are drawn at (10, 26) and (10, 61), both with anchor 0, before the editors.
      BitmapFont.fontDigits.drawText(
         g, stringTable[0], 0x5f ^ 0x55, 0x3d5 ^ 0x3cf,
            355 - 355
      );
      BitmapFont.fontDigits.drawText(
         g, stringTable[1], 469 - 101 ^ 0x17a, 685 - 624,
            0x2d1 ^ 0x2d1
      );
      this.left.paint(g);
      // The clip becomes x 0, y 0, width 140, height 100 just before the right editor paints and
      // is not restored afterwards; the left editor paints under whatever clip was set before.
      g.setClip(744 - 744, 587 - 181 ^ 0x196, 805 - 665, 0x11c ^ 0x178);
      this.right.paint(g);
   }

   /**
    * The size evaluates to 2, matching the two labels drawn in paint.
    */
   private static final String[] stringTable = new String[(0xA5 ^ 0x389)
      - (1261 - 945) ^ (0x2D0 ^ 0x322)];

   static {
      decodeStrings(
         "",
            61914 - 233 - (534 - 369 ^ 0xd0) ^ (691 - 366 ^ 0x74),
            stringTable, 812 - 104 - (0x3BD ^ 0x179)
      );
      int n = 21462 - 152 << (0xD7 ^ 0xC7) | 0x117 ^ 0x31A2;
   }

   private static int mapIndexCode(int n) {
      switch (n) {
         case 1:
            return 43 - 42;
         case 2:
            return 750 - 269 ^ 483;
         case 3:
            return 614 - 611;
         case 4:
            return 645 - 402 ^ 247;
         case 5:
            return 659 - 654;
         default:
            return 160 - 6 ^ 154;
      }
   }

   // Unpacks length-prefixed strings from the XOR-masked data into dst, starting at index.
   private static void decodeStrings(
      String data, int key, String[] dst, int index
   ) {
      char[] chars = data.toCharArray();
      // The mask period is i modulo 7, and every char is unmasked before records are parsed.
      for (int i = 525 - 525; i < chars.length; ++i) {
         int m;
         switch (i % (332 - 133 ^ 0xc0)) {
            case 0:
               m = 37129 - 277;
               break;
            case 1:
               m = 57113 - 43 ^ 0x124;
               break;
            case 2:
               m = 8170 - 798;
               break;
            case 3:
               m = 22204 - 218;
               break;
            case 4:
               m = 15613 - 188 ^ 0x1e0;
               break;
            case 5:
               m = 41917 - 849;
               break;
            default:
               m = 6894 - 250 ^ 0x60;
               break;
         }
         chars[i] ^= (char)(key ^ m);
      }
      int p = 486 - 486;
      int s = index;
      // Records are length-prefixed: one char of length, then that many chars, stored from index
      // onward.
      while (p < chars.length) {
         int l = chars[p++];
         dst[s++] = new String(chars, p, l).intern();
         p += l;
      }
   }
}
