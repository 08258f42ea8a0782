/*
 * Menu item that paints a sprite in place of text, taking the sprite id from a shared array at its
 * fixed index.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class SpriteItem extends MenuItem5 {

   public SpriteItem(GameCanvas canvas, String label, Task task, short[] spriteIds, int index) {
      super(label, task);
      this.spriteIds = spriteIds;
      this.index = index;
   }

   @Override
   public final void paint(Graphics g, int x, int y) {
      // Sprite ids are offset by 1000, so an array value of 5 draws sprite 1005.
      SpriteStore.drawSprite(g, (short)(this.spriteIds[this.index] + 1000), x, y);
   }

   private final short[] spriteIds;
   private final int index;
}
