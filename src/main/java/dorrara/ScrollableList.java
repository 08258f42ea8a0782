/*
 * Message box showing word-wrapped lines, either as a smoothly scrolling text area or, in header
 * mode, as a static panel with headings above the body. Each setter stores the lines and the three
 * soft-key items, then calls layout to compute the view geometry. dismiss advances the animation
 * frame, moves a line cursor with keys 2 and 8, and eases the scroll offset toward its target;
 * paint draws the text at that offset. The scroll fields are static, so all instances share them
 * and each layout resets them.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends BaseScreen {
   private String[] lines;
   /**
    * drawRegion transform values, indexed by frame 0 to 3.
    */
   private static final int[] steps = {0, 7, 3, 6};
   private int frame = 514 - 514;
   /**
    * The expression is nonzero, so scrollable starts true. While it is true, layout gives 50
    * pixels of the view to the image drawn above the text.
    */
   public boolean scrollable = (167 ^ 275) != 0;
   private int topOffset;
   private int baseY;
   private int scrollPos;
   private int viewHeight;
   private int clipHeight;
   /**
    * Static scroll state in pixels: offsetTarget is where the view should settle, scrollOffset is
    * where it is now, scrollVelocity carries a remainder in sixteenths, and maxScroll is the
    * largest allowed offset. pageSize is half the view height counted in 13-pixel lines.
    */
   private static int offsetTarget;
   private static int scrollOffset;
   private static int scrollVelocity;
   private static int scrollDelta;
   private static int maxScroll;
   private static int pageSize = 0;
   private String[] headers;
   private boolean ready;
   private int totalHeight;
   public static volatile String currentText = "";


   public final void setText(String text, MenuItem5 cmdA, MenuItem5 cmdB, MenuItem5 cmdC) {
      // A null text is treated as empty, so neither currentText nor wrapText ever receives null.
      currentText = text == null?"":text;
      PageMenu.showMessage(currentText);
      this.lines = BitmapFont.fontMenu.wrapText(currentText, 100);
      this.leftItem = cmdA;
      this.centerItem = cmdB;
      this.rightItem = cmdC;
      this.layout();
      // The cursor starts at pageSize, the lowest value dismiss allows, which gives a target of 0
      // and keeps the first line at the top.
      this.scrollPos = pageSize;
      this.ready = false;
   }

   public final void setLines(String[] text, MenuItem5 cmdA, MenuItem5 cmdB, MenuItem5 cmdC) {
      this.lines = text;
      this.leftItem = cmdA;
      this.centerItem = cmdB;
      this.rightItem = cmdC;
      this.layout();
      this.scrollPos = pageSize;
      this.ready = false;
   }

   public final void setTextWithHeaders(String text, String[] headers, MenuItem5 cmdA, MenuItem5 cmdB, MenuItem5 cmdC) {
      this.lines = BitmapFont.fontMenu.wrapText(text, Game.screenWidth - 60);
      this.leftItem = cmdA;
      this.centerItem = cmdB;
      this.rightItem = cmdC;
      this.headers = headers;
      this.layout();
      this.scrollPos = pageSize;
      // Panel height is 20 pixels per header plus 20 per body line; paint uses it to centre the
      // panel.
      this.totalHeight = headers.length * 20 + 20 * this.lines.length;
      // ready selects the header-panel branch in paint; the other two setters clear it.
      this.ready = true;
   }

   /**
    * With scrollable true, the view is 40 pixels tall and starts 65 below baseY. Example: 2 lines
    * (26 px) fit, so topOffset grows by 20-13 = 7 to centre them, clipHeight becomes 26, maxScroll
    * is 0 and pageSize is 40/2/13 = 1.
    */
   private void layout() {
      this.viewHeight = 90;
      this.baseY = Game.centerY - 42;
      this.topOffset = 15;
      if(this.scrollable) {
         this.viewHeight -= 50;
         this.topOffset += 50;
      }

      this.clipHeight = this.viewHeight;
      if(this.lines.length * 13 < this.viewHeight) {
         this.topOffset += this.viewHeight / 2 - this.lines.length * 13 / 2;
         this.clipHeight -= this.viewHeight - this.lines.length * 13;
      }

      maxScroll = this.lines.length * 13 - this.viewHeight;
      if(maxScroll < 0) {
         maxScroll = 0;
      }

      pageSize = this.viewHeight / 2 / 13;
      // Resets the shared scroll so new content opens at the top.
      scrollOffset = offsetTarget = 0;
   }

   @Override
   public final void paint(Graphics g) {
      Game.drawOverlay(g);
      g.translate(50 ^ 50, this.baseY);
      if(this.ready) {
         Game.drawOverlay(g);
         // The panel is centred vertically and raised 20 pixels, but never placed closer than 10
         // pixels to the top.
         int y = Game.centerY - this.totalHeight / 2 - 20;
         if(y <= 10) {
            y = 10;
         }

         GameAssets.drawBackdrop(g, 20, y, Game.screenWidth - 40, this.totalHeight + 20);

         int i;
         for(i = 0; i < this.headers.length; ++i) {
            BitmapFont.fontMenu.drawText(g, this.headers[i], Game.centerX, i * 20 + 10 + y, 2);
         }

         for(i = 97 ^ 97; i < this.lines.length; ++i) {
            // Body lines start below the last header: line i is drawn at y + 20*(headers-1) + 38 +
            // 20*i.
            BitmapFont.smallFontArray[0].drawText(g, this.lines[i], Game.centerX, i * 20 + (this.headers.length - 1) * 20 + 42 + y - 4, 2);
         }

         g.translate(0, this.baseY);
      } else {
         GameAssets.drawBackdrop(g, Game.centerX - 70, 12, 140, 100);
         if(this.scrollable) {
            g.drawRegion(GameAssets.titleImage, 0, 0, 25, 25, steps[this.frame], Game.centerX, 47, 3);
         }

         // Moves to topOffset, clips to clipHeight so lines outside the window are hidden, then
         // shifts up by scrollOffset to scroll the text.
         g.translate(0, this.topOffset);
         g.setClip(0, 0, Game.screenWidth, this.clipHeight);
         g.translate(0, -scrollOffset);

         for(int i = 0; i < this.lines.length; ++i) {
            BitmapFont.fontMenu.drawText(g, this.lines[i], Game.centerX, i * 13, 2);
         }
      }

      super.paint(g);
   }

   @Override
   public final void dismiss() {
      // frame cycles from 0 to 3 to pick a transform from steps.
      this.frame += 1;
      if(this.frame > 3) {
         this.frame = 0;
      }

      boolean scrolled = false;
      if(Game.keyHeld[2]) {
         --this.scrollPos;
         // The cursor is kept between pageSize and lines.length - pageSize, so it stays half a
         // view from either end.
         if(this.scrollPos < pageSize) {
            this.scrollPos = pageSize;
         }

         scrolled = true;
      } else if(Game.keyHeld[8]) {
         scrolled = true;
         // Moving down stops once the view has reached maxScroll, even if the cursor limit has not
         // been hit.
         if(scrollOffset < maxScroll) {
            ++this.scrollPos;
         }

         if(this.scrollPos > this.lines.length - pageSize) {
            this.scrollPos = this.lines.length - pageSize;
         }
      }

      int target;
      if(scrolled) {
         // The target places the cursor line at the middle of the view, clamped to 0..maxScroll.
         // Example: viewHeight 40 and scrollPos 5 give 65-20 = 45, which is lowered to maxScroll
         // if that is smaller.
         offsetTarget = target = this.scrollPos * 13 - this.viewHeight / 2;
         if(target < 0) {
            offsetTarget = 348 ^ 348;
         }

         if(offsetTarget > maxScroll) {
            offsetTarget = maxScroll;
         }
      }

      // eased scrolling: the velocity accumulates in 1/16 steps
      if(scrollOffset != offsetTarget) {
         // Subtraction binds tighter than <<, so the gap itself is multiplied by 4; the offset
         // therefore moves about a quarter of the gap per call. Example: gap 40 with velocity 0
         // gives delta 160, the offset moves 10, and velocity keeps 0.
         scrollDelta = offsetTarget - scrollOffset << 2;
         scrollVelocity += scrollDelta;
         scrollOffset += scrollVelocity >> 4;
         scrollVelocity &= 15;
      }

      super.dismiss();
   }

   private static int mapStep(int index) {
      switch(index) {
      case 1:
         return 921 ^ 920;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 1015 ^ 1015;
      }
   }

}
