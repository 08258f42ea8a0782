/*
 * Animated map sprite: update advances a tick counter that wraps after 8 and derives a frame row
 * from it. Paint draws that 24×24 row from the shared map image, but only when the sprite's
 * position lies inside the current scrolled screen.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite2 extends Creature {
   private int frame = 0;
   private int animTick;

   public AnimatedSprite2(short x, short y) {
      this.cG = 126;
      this.idX = x;
      this.idY = y;
      this.animTick = 498 ^ 498 ^ 59 ^ 59;
   }

   @Override
   public final void paint(Graphics g) {
      // The visibility test uses map coordinates, and the bottom edge allows 30 extra pixels, so a
      // sprite anchored just below the screen still shows its upper part.
      if(this.idX >= GameCanvas.scrollX && this.idX <= GameCanvas.scrollX + Game.screenWidth && this.idY >= GameCanvas.scrollY && this.idY <= GameCanvas.scrollY + Game.screenHeight + 30) {
         // Frames are stacked vertically in the image, so frame n starts at y = n*24. The position
         // is the sprite's bottom-centre, hence the -12 and -24 offsets.
         g.drawRegion(GameAssets.mapImage, 0, this.frame * 24, 24, 24, 0, this.idX - 12, this.idY - 24, 0);
      }

   }

   @Override
   public final void setPosition(short x, short y) {
      this.idX = x;
      this.idY = y;
   }

   @Override
   public final void update() {
      this.animTick += 1;
      // animTick runs from 0 to 8; when it reaches 9 it resets to 0 and cF is set to true, because
      // the constant expression is nonzero.
      if(this.animTick > 8) {
         this.animTick = 0;
         this.cF = (18 ^ 45 ^ 21 ^ 62) != 0;
      }

      // Halving gives frames 0 to 4: ticks 0–1 show frame 0, 2–3 frame 1, 4–5 frame 2, 6–7 frame
      // 3, and only tick 8 shows frame 4.
      this.frame = this.animTick >> 1;
   }

   /**
    * Returns index unchanged for 1 to 5 and 0 otherwise; each XOR expression folds to that value.
    */
   private static int mapFrame(int index) {
      switch(index) {
      case 1:
         return 614 ^ 615;
      case 2:
         return 2;
      case 3:
         return 457 ^ 455 ^ 504 ^ 501;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 456 ^ 456;
      }
   }
}
