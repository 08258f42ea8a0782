/*
 * A sprite that flies out from a fixed origin along a heading, speeding up on each tick, and
 * removes itself once it leaves the camera view plus a margin. The constructor fixes the origin
 * and can show hit feedback on a target. activate recomputes x and y on each tick, so it must run
 * before paint shows anything meaningful. With angle zero, paint draws nothing, and each tick
 * turns the heading and drops an overlay. Otherwise paint draws one of two 24x15 cells from cell
 * image 34.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite8 extends Component {

   private int x;
   private int y;
   private int heading;
   private int frame;
   private int speed;
   private int angle;

   private int offsetX;
   private int offsetY;
   private int timer;
   private int targetHeading;

   private static final String[] strings = new String[1];

   public AnimatedSprite8(int heading, int speed, Actor anchor, Actor target, int angle, int anchorOffsetX, int anchorOffsetY,
           int offsetX, int offsetY, boolean showEffect) {
      int[] values = new int[6];
      values[0] = 0;
      values[1] = 2;
      values[2] = 1;
      values[3] = 3;
      values[4] = 7;
      values[5] = 4;
      int[] array = values;
      this.heading = heading;
      this.speed = speed;
      // With an anchor, the explicit offsets are ignored and the origin is the anchor position
      // minus the anchor offsets. For example, an anchor at (100,80) with offsets (10,5) gives an
      // origin of (90,75).
      if (anchor != null) {
         this.offsetX = anchor.idX - anchorOffsetX;
         this.offsetY = anchor.idY - anchorOffsetY;
      } else {
         this.offsetX = offsetX;
         this.offsetY = offsetY;
      }
      this.angle = angle;
      // Feedback needs both the flag and a target. The overlay goes at the target's hit-window
      // line minus 10 pixels, and the floating text goes 5 pixels beyond that.
      if (showEffect && target != null) {
         target.resetSpeed();
         EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 11);
         Game.board.addFloatingText(strings[0] + target.hitPoints, 0, target.idX, target.idY + target.hitWindow - 15, 1, -2);
      }
      // Starting equal to heading means heading only starts turning after activate has advanced
      // targetHeading.
      targetHeading = heading;
   }

   @Override
   public final void paint(Graphics g) {
      try {
         Image cellImage;
         if (angle == 0 || (cellImage = GameAssets.getCellImage(34)) == null) {
            return;
         }
         // frame picks a 15-pixel-high row of the sheet, and anchor 3 (HCENTER|VCENTER) centres
         // the cell on x,y.
         g.drawRegion(cellImage, 0, frame * 15, 24, 15, 0, x, y, 3);
         return;
      } catch (Exception e) {
         return;
      }
   }

   @Override
   public final void layout(int left, int top, int width, int height, byte flags, Actor source, Actor target) {
   }

   @Override
   public final void onSelect(int value) {
   }

   @Override
   public final void activate() {
      // Position is rebuilt from the fixed origin each tick rather than accumulated, so speed acts
      // as the distance along the heading after the 1024 division.
      x = offsetX + (TrigMath.cos(heading) * speed) / 1024;
      y = offsetY + (TrigMath.sin(heading) * speed) / 1024;
      if (angle == 0) {
         // targetHeading advances 30 degrees per tick and wraps past 360, while heading follows 10
         // degrees at a time, so the path curls.
         targetHeading += 30;
         if (targetHeading > 360) {
            targetHeading -= 360;
         }
         if (heading != targetHeading) {
            heading += 10;
            if (heading > 360) {
               heading -= 360;
            }
         }
         // timer climbs 0, 2, 4 ... 16 and then stops, so speed later grows by 16 per tick.
         if (timer < 15) {
            timer += 2;
         }
         EffectList.addOverlay(x, y, 33);
      } else {
         // Here timer climbs 0, 8, 16, 24 and then stops.
         if (timer < 24) {
            timer += 8;
         }
         // The cell alternates 0, 1, 0 once every fourth game frame.
         if (Game.frameCount % 4 == 0) {
            if (frame < 1) {
               frame += 1;
            } else {
               frame = 0;
            }
         }
      }
      // Adding the growing timer makes the distance from the origin accelerate until timer stops
      // rising.
      speed += timer;
      // Drop the sprite once it leaves the visible area plus a half-screen margin.
      if (x < GameCanvas.camX - Game.cellWidth / 2 || x > GameCanvas.camX + Game.cellWidth + Game.cellWidth / 2 || y < GameCanvas.camY - Game.cellHeight / 2 || y > GameCanvas.camY + Game.cellHeight + Game.cellHeight / 2) {
         // Both lists are checked, because the sprite may be registered in either or both.
         if (Game.board.actors.contains(this)) {
            Game.board.actors.removeElement(this);
         }
         if (GameCanvas.sprites.contains(this)) {
            GameCanvas.sprites.removeElement(this);
         }
      }
   }

   private static int getFrameOffset(int value) {
      switch (value) {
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

   // Each decoded entry is stored as a length character followed by its characters.
   private static void decodeStrings(String input, int seed, String[] strings, int limit) {
      char[] chars = input.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key1;
         switch (i % 7) {
            case 0:
               key1 = 0xFC81;
               break;
            case 1:
               key1 = 0x0A72;
               break;
            case 2:
               key1 = 0x75A1;
               break;
            case 3:
               key1 = 0x5240;
               break;
            case 4:
               key1 = 0xBE4B;
               break;
            case 5:
               key1 = 0xE4C0;
               break;
            default:
               key1 = 0x03E3;
               break;
         }
         chars[i] = (char) (chars[i] ^ key1 ^ seed);
      }
      int cursor = 0;
      int index = limit;
      while (cursor < chars.length) {
         int length = chars[cursor++];
         strings[index++] = new String(chars, cursor, length).intern();
         cursor += length;
      }
   }

   static {
      decodeStrings("", 0x56FB, strings, 0);
      int i = 0x69D55634;
   }
}
