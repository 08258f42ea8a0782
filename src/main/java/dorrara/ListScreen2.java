package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListScreen2 extends BaseScreen {
   private static ListScreen2 instance;
   private String[] items;
   private String title;
   private int originX = 50;
   private int originY = 20;
   private int viewWidth = Game.screenWidth - 100;
   private int viewHeight = Game.screenHeight - 40 - BaseScreen3.pendingAction;
   private static int scrollMax;
   private static int scrollPos;
   private static int scrollVel;
   private static int scrollDelta;
   private static int scrollLimit;
   private static int cursorPos;
   private static int cursorMin;
   private static final String[] strings = new String[1];

   static {
      decodeStrings("", 6078, strings, 0);
      int i = 21565 << 16 | 360;
      cursorPos = 0;
      cursorMin = 0;
   }

   public static ListScreen2 getInstance() {
      // The instance is built on the first call and reused after that.
      return instance == null ? (instance = new ListScreen2()) : instance;
   }

   public ListScreen2() {
      this.rightItem = new MenuItem5(strings[0], new ClearCacheAction(this));
      // cursorMin is the number of lines in half the text area; for a view height of 170 it is
      // (140 / 2) / 14 = 5.
      cursorMin = (this.viewHeight - 30) / 2 / 14;
   }

   public final void show(String text, String title) {
      this.items = BitmapFont.fontMenu.wrapText(text, this.viewWidth - 15);
      this.title = title;
      // The limit is how far the wrapped lines run past the visible area, plus 15 pixels. For
      // example, 20 lines in a view 170 high give 280 - 145 + 15 = 150.
      scrollLimit = this.items.length * 14 - (this.viewHeight - 25) + 15;
      if (scrollLimit < 0) {
         scrollLimit = 0;
      }

      scrollMax = 0;
      scrollPos = 0;
      // With cursorMin 5 and a view 170 high, the first target is 70 - 72, which is clamped to 0,
      // so the top of the text stays in view.
      cursorPos = cursorMin;
      Game.activeList = this;
   }

   @Override
   public final void paint(Graphics graphics) {
      Game.drawOverlay(graphics);
      GameAssets.drawBanner(graphics, this.originX, this.originY, this.viewWidth, this.viewHeight);
      BitmapFont.fontBold.drawText(graphics, this.title, this.originX + this.viewWidth / 2, this.originY + 2, 2);
      // Translating by the panel origin plus the 25-pixel header, then by -scrollPos, lets each
      // line be drawn at its unscrolled y of 5 + line * 14.
      graphics.translate(this.originX, this.originY + 25);
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight - 30);
      graphics.translate(0, -scrollPos);
      int firstLine = scrollPos / 14;
      int lastLine = firstLine + this.viewHeight / 14 + 1;
      // lastLine is capped at the line count so the loop never reads past the array.
      if (lastLine >= this.items.length) {
         lastLine = this.items.length;
      }

      for(int line = firstLine; line < lastLine; ++line) {
         BitmapFont.fontMenu.drawText(graphics, this.items[line], 7, 5 + line * 14, 0);
      }

      super.paint(graphics);
   }

   @Override
   public final void dismiss() {
      int moved = 0;
      // keyPressed[2] moves the cursor back one line, never below cursorMin. keyPressed[8] moves
      // it forward only while the scroll is short of its limit.
      if (Game.keyPressed[2]) {
         cursorPos -= 1;
         if (cursorPos < cursorMin) {
            cursorPos = cursorMin;
         }

         moved = 1;
      } else if (Game.keyPressed[8]) {
         moved = 1;
         if (scrollPos < scrollLimit) {
            ++cursorPos;
         }

         // The cursor is capped at items.length - cursorMin + 1.
         if (cursorPos > this.items.length - cursorMin + 1) {
            cursorPos = this.items.length - cursorMin + 1;
         }
      }

      if (moved != 0) {
         // The target puts the cursor line mid-area; with cursorPos 8 in a view 170 high it is 112
         // - 72 = 40, then clamped to 0 through scrollLimit.
         scrollMax = cursorPos * 14 - (this.viewHeight - 25) / 2;
         if (scrollMax < 0) {
            scrollMax = 0;
         }

         if (scrollMax > scrollLimit) {
            scrollMax = scrollLimit;
         }
      }

      // Eases the scroll position toward the target in sixteenth steps.
      if (scrollPos != scrollMax) {
         // The gap is multiplied by 4 and added to scrollVel, whose low four bits carry the
         // remainder into the next update. A gap of 40 moves 160 >> 4 = 10 pixels and leaves 0,
         // while a gap of 3 needs two updates to move 1 pixel.
         scrollDelta = scrollMax - scrollPos << 2;
         scrollVel += scrollDelta;
         scrollPos += scrollVel >> 4;
         scrollVel &= 15;
      }

      // Command handling runs on every update, after the scroll step.
      super.updateCommands();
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
         switch(pos % 7) {
         case 0:
            mask = 54999;
            break;
         case 1:
            mask = 53288;
            break;
         case 2:
            mask = 12977;
            break;
         case 3:
            mask = 16054;
            break;
         case 4:
            mask = 8214;
            break;
         case 5:
            mask = 530;
            break;
         default:
            mask = 32772;
         }

         chars[pos] = (char)(chars[pos] ^ key ^ mask);
      }

      int pos = 0;

      for(int index = offset; pos < chars.length; ++index) {
         char length = chars[pos];
         ++pos;
         out[index] = (new String(chars, pos, length)).intern();
         pos += length;
      }

   }
}
