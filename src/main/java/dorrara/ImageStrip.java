/*
 * Wraps one image that holds animation frames of equal size and draws a chosen frame by cutting
 * its region out with Graphics.drawRegion.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageStrip {
   private short frameWidth;
   private short frameHeight;
   private Image image;

   public ImageStrip(Image image, int frameWidth, int frameHeight) {
      this.image = image;
      // Sizes are kept as shorts, so values above 32767 wrap when cast.
      this.frameWidth = (short)frameWidth;
      this.frameHeight = (short)frameHeight;
   }

   public static ImageStrip load(String path, int frameWidth, int frameHeight) {
      return new ImageStrip(ResourcePack.loadImage(path), frameWidth, frameHeight);
   }

   // Frames are stacked vertically in the image.
   public final void draw(int frame, int x, int y, int transform, int anchor, Graphics graphics) {
      // With no image loaded, draw does nothing instead of failing.
      if (this.image != null) {
         // Frame n starts at n times the frame height; with 16-pixel frames, frame 3 is read from
         // y = 48.
         graphics.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
      }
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
}
