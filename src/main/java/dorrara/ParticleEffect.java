/*
 * A map effect that either loops a two-frame sprite (mode 0) or, while on screen, emits short
 * rising pixel streaks; update spawns particles and handles pickup, and paint draws and ages them.
 * When interactive, an effect whose type differs from the player's id removes itself from the
 * EffectList vector for its mode (overlays for mode 2, effects for mode 0). When the type matches,
 * the player coming within 17 units sends one pickup packet and sets collected, so the packet is
 * not sent again.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleEffect extends AnimatedSprite10 {
   private int frame = 0;
   private byte mode = 0;
   /**
    * Entries 0 to 3 are picked by a particle's remaining life divided by 10; entries 4 and 5 are
    * reserved for particles of level 5 and 15.
    */
   private static int[] colors = new int[]{0xE4FBFB, 0xB0F8F8, 0x79FBFB, 0x3DFBFB, 0xF9FE7A, 0xFE8C7A};
   private Vector particles = new Vector();
   private boolean interactive = false;
   private boolean collected = false;

   public ParticleEffect(int posX, int posY, short type, byte mode, boolean interactive) {
      this.interactive = interactive;
      this.posX = posX;
      this.posY = posY;
      this.type = type;
      this.mode = mode;
      this.collected = false;
   }

   @Override
   public final void update() {
      // Particles spawn only for a nonzero mode and type, and only while the effect lies inside
      // the camera view with a 20-unit horizontal margin.
      if(this.mode != 0 && this.type != 0 && this.posX + 20 > GameCanvas.cameraX && this.posX - 20 < GameCanvas.cameraX + Game.screenWidth && this.posY > GameCanvas.cameraY && this.posY < GameCanvas.cameraY + Game.screenHeight) {
         // spawn two particles at a random angle around the effect
         for(int i = 0; i < 2; ++i) {
            int angle = GameAssets.random(360);
            int dx = 18 * TrigMath.cos(TrigMath.toAngleIndex(angle)) >> 10;
            int lift;
            // The sine offset is flattened by a third, so spawn points form an ellipse rather than
            // a circle: a raw lift of 18 gives dy = 18 - 6 = 12.
            int dy = (lift = -(18 * TrigMath.sin(TrigMath.toAngleIndex(angle))) >> 10) - lift / 3;
            CellState particle;
            (particle = new CellState(this.posX + dx, this.posY + dy, (byte)(15 + GameAssets.random(20)))).level = (byte)GameAssets.random(20);
            this.particles.addElement(particle);
         }
      }

      if(this.interactive) {
         if(this.type != Game.player.id) {
            if(this.mode == 2) {
               EffectList.overlays.removeElement(this);
               return;
            }

            if(this.mode == 0) {
               EffectList.effects.removeElement(this);
               return;
            }
         } else if(!this.collected && TrigMath.distance(this.posX, this.posY, Game.player.idX, Game.player.idY) < 17) {
            PacketSender.getInstance().sendBytesAndShort(this.posX, this.posY, (short) this.type);
            Game.player.target = null;
            SparkleEffect2.getInstance().onShow();
            this.collected = true;
            return;
         }
      }

   }

   @Override
   public final void paint(Graphics graphics) {
      if(this.posX + 20 > GameCanvas.cameraX && this.posX - 20 < GameCanvas.cameraX + Game.screenWidth && this.posY > GameCanvas.cameraY && this.posY - 40 < GameCanvas.cameraY + Game.screenHeight) {
         if(this.mode == 0) {
            // Each frame is 24 pixels tall; frame / 6 picks row 0 or 1, so each row shows for six
            // paints before frame wraps at 12.
            graphics.drawRegion(GameAssets.getEffectImage(), 0, this.frame / 6 * 24, 39, 24, 0, this.posX, this.posY, 3);
            ++this.frame;
            if(this.frame >= 12) {
               this.frame = 0;
               return;
            }
         } else {
            for(int i = 0; i < this.particles.size(); ++i) {
               CellState particle;
               if((particle = (CellState)this.particles.elementAt(i)).level == 5) {
                  graphics.setColor(colors[4]);
               } else if(particle.level == 15) {
                  graphics.setColor(colors[5]);
               } else {
                  // For example, flags 25 gives index 2.
                  graphics.setColor(colors[particle.flags / 10]);
               }

               // The streak is 1 + flags / 3 pixels tall and ends at the particle's column, so it
               // shortens as flags counts down while the column rises 2 per paint.
               graphics.fillRect(particle.row, particle.column - (1 + particle.flags / 3), 1, 1 + particle.flags / 3);
               particle.column -= 2;
               particle.flags -= 1;
               if(particle.flags < 0) {
                  this.particles.removeElementAt(i);
               }
            }
         }
      }

   }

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
}
