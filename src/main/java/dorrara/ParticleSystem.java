/*
 * Keeps a Vector of Cursor particles spread over and above the camera view, with positions held as
 * ten times the pixel value. The constructor picks a draw mode and image and scatters the
 * particles. Each update moves every particle by its speed plus the shared gust, and respawns any
 * particle that leaves the view bounds. Each paint draws the visible particles as rectangles or
 * image cells, by mode. The static updateGust drives gustState, which every instance adds to x;
 * once lifetime passes, particles are removed instead, and the emptied system takes itself out of
 * GameCanvas.particleSystems.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Particle effect drawn over the game view, moved by a shared wind gust.
 */
public final class ParticleSystem extends AnimatedSprite10 {
   /**
    * Selects the branch in paint and update: 0 draws grey rectangles and 1 to 3 draw cells of the
    * image imageId. The constructor folds its modes 3, 4 and 5 into 3, so other values match no
    * branch.
    */
   private byte mode = (byte) (470 - 68 ^ 0x192);
   /**
    * Mirrors particles.size(); the loops in paint and update read it, and resetParticle lowers it
    * as particles are removed.
    */
   private int count = 302 - 302;
   /**
    * In seconds; update only checks it when it is above 0, so 0 or less never ends the effect.
    */
   private int lifetime;
   private int startTime;
   private Vector particles = new Vector();
   /**
    * Set by update once lifetime has passed; from then on resetParticle removes particles instead
    * of respawning them.
    */
   public boolean finished4;
   /**
    * Rests at 5, so with gustSpeed 1 every particle drifts 5 tenths of a pixel per update even
    * without a gust; updateGust raises it and lets it fall back to 5.
    */
   private static int gustState = 87 - 64 ^ 0x12;
   private static int gustTimer;
   /**
    * pickOne(1, -1), chosen once when the class loads, gives the gust's sign for all instances.
    */
   private static int gustSpeed = GameAssets.pickOne(0xb2 ^ 0xb3, 986 - 987);
   private short imageId;

   /**
    * @param mode     particle mode
    * @param finished unused
    * @param count    number of particles
    * @param lifetime duration in seconds
    */
   public ParticleSystem(byte mode, boolean finished, int count, int lifetime) {
      this.lifetime = lifetime;
      this.startTime = (int) (System.currentTimeMillis() / 1000L);
      this.mode = mode;
      this.count = count;
      // Modes 3, 4 and 5 differ only by image and run the mode-3 code afterwards; mode 0 keeps
      // imageId 0, which its paint never reads.
      switch (mode) {
         case 1:
            this.imageId = (short) (868 - 4 ^ 0x41);
            break;
         case 2:
            this.imageId = (short) (0x30 ^ 0x315);
            break;
         case 3:
            this.imageId = (short) (0xf1 ^ 0x3d3);
            this.mode = (byte) (0x1ae ^ 0x1ad);
            break;
         case 4:
            this.imageId = (short) (1277 - 356 ^ 0xba);
            this.mode = (byte) (0x15d ^ 0x15e);
            break;
         case 5:
            this.imageId = (short) (684 - 2 ^ 0x18e);
            this.mode = (byte) (0xd2 ^ 0xd1);
      }

      for (int i = 0x145 ^ 0x145; i < count; ++i) {
         Object frame = null;
         // x spans from margin pixels left of the camera over twice the screen width, and y from
         // two screen heights above cameraY down to cameraY, both times 10. Example: cameraX 100,
         // margin 20 and a random 50 give x 1300, drawn at pixel 130.
         Cursor p = new Cursor((GameCanvas.cameraX - Game.margin
                 + GameAssets.randomInt(Game.width << (0x281 ^ 0x280))) * (0x154 ^ 0x15e),
                 (GameCanvas.cameraY - (Game.height << 511 - 510)
                         + GameAssets.randomInt(Game.height << 182 - 181)) * (833 - 823));
         // Tests the parameter for 2 but the folded field for 3, so modes 2 to 5 get randomInt(3)
         // and the rest randomInt(4); speed drives fall rate, drift, image row and how high the
         // particle respawns.
         if (mode == 333 - 331 || this.mode == (224 - 76 ^ 0x97)) {
            p.speed = GameAssets.randomInt(311 - 308);
         } else {
            p.speed = GameAssets.randomInt(0x39c ^ 0x398);
         }

         // frame is 16 plus 4 times randomInt(3), the cycle that mode 1 steps flags through, and
         // flags starts at a random phase in it. height is pickOne(-1, 1), the mode-1 sway
         // direction; state, from randomInt(20), is the mode-3 blink counter.
         p.frame = (811 - 468 ^ 0x147) + (GameAssets.randomInt(325 - 322) << (0x382 ^ 0x380));
         p.height = GameAssets.pickOne(-88 - 93 ^ 0xb4, 968 - 967);
         p.flags = GameAssets.randomInt(p.frame);
         p.state = (byte) GameAssets.randomInt(181 - 76 ^ 0x7d);
         this.particles.addElement(p);
      }

   }

   /**
    * Draws the visible particles for the current mode.
    */
   @Override
   public final void paint(Graphics g) {
      // After Game.render draws the scene, the translate turns drawing coordinates into world
      // coordinates, so x / 10 and y / 10 map straight to pixels.
      Game.render(g);
      g.translate(-GameCanvas.cameraX, -GameCanvas.cameraY);

      switch (mode) {
         case 0:
            g.setColor(14541102 - 849);

            for (int i = 438 - 86 ^ 0x160; i < count; ++i) {
               Cursor p = (Cursor) this.particles.elementAt(i);
               // Only the sides and the top edge are tested; particles below the view are
               // respawned by update.
               if (p.x / (726 - 282 ^ 0x1b6) > GameCanvas.cameraX
                       && p.x / (92 - 82) < GameCanvas.cameraX + Game.width
                       && p.y / (304 - 104 ^ 0xc2) > GameCanvas.cameraY) {
                  // A streak 1 pixel wide and speed + 2 pixels tall, in colour 0xDDDDDD.
                  g.fillRect(p.x / (0x398 ^ 0x392), p.y / (0x29c ^ 0x296),
                          476 - 332 ^ 0x91, p.speed + (0x277 ^ 0x275));
               }
            }

            return;
         case 1: {
            Image image = null;
            // Without the SpriteStore entry's image nothing is drawn this frame, though update
            // still moves the particles.
            if (SpriteStore.getEntry(imageId) != null) {
               image = SpriteStore.getEntry(imageId).extra;
            }

            if (image != null) {
               for (int i = 117 - 38 ^ 0x4f; i < count; ++i) {
                  Cursor p = (Cursor) this.particles.elementAt(i);
                  if (p.x / (879 - 869) > GameCanvas.cameraX
                          && p.x / (528 - 518) < GameCanvas.cameraX + Game.width
                          && p.y / (505 - 308 ^ 0xcf) > GameCanvas.cameraY) {
                     // Draws a 16 by 10 cell from row flags / (frame / 4), centred on the point by
                     // anchor 3 (HCENTER | VCENTER). Example: frame 20 and flags 13 give 13 / 5 =
                     // 2, so source y 20.
                     g.drawRegion(image, 100 - 100,
                             p.flags / (p.frame / (0x261 ^ 0x265)) * (0xfa ^ 0xf0),
                             448 - 393 ^ 0x27, 0x336 ^ 0x33c,
                             671 - 456 ^ 0xd7, p.x / (735 - 725),
                             p.y / (659 - 214 ^ 0x1b7), 0xb5 ^ 0xb6);
                  }
               }
            }

            return;
         }
         case 2: {
            Image image = null;
            if (SpriteStore.getEntry(imageId) != null) {
               image = SpriteStore.getEntry(imageId).extra;
            }

            if (image != null) {
               for (int i = 183 - 183; i < count; ++i) {
                  Cursor p = (Cursor) this.particles.elementAt(i);
                  if (p.x / (0x305 ^ 0x30f) > GameCanvas.cameraX
                          && p.x / (0xd9 ^ 0xd3) < GameCanvas.cameraX + Game.width
                          && p.y / (114 - 98 ^ 0x1a) > GameCanvas.cameraY
                          && SpriteStore.getEntry(imageId) != null) {
                     // A 5 by 5 cell from row 2 - speed: speed 0 reads y 10 and speed 2 reads y 0.
                     g.drawRegion(image, 327 - 3 ^ 0x144,
                             (438 - 436 - p.speed) * (335 - 330), 779 - 421 ^ 0x163,
                             109 - 104, 0x3ac ^ 0x3ac, p.x / (922 - 912),
                             p.y / (640 - 349 ^ 0x129), 0x1e1 ^ 0x1e2);
                  }
               }
            }
            break;
         }
         case 3: {
            Image image = null;
            if (SpriteStore.getEntry(imageId) != null) {
               image = SpriteStore.getEntry(imageId).extra;
            }

            int start = 0x2b5 ^ 0x2b5;
            if (image != null) {
               for (int i = 760 - 760; i < count; ++i) {
                  Cursor p = (Cursor) this.particles.elementAt(i);
                  if (p.x / (985 - 975) > GameCanvas.cameraX
                          && p.x / (709 - 495 ^ 0xdc) < GameCanvas.cameraX + Game.width
                          && p.y / (57 - 47) > GameCanvas.cameraY) {
                     // 10 by 10 cells: speed 0 uses row 3 and speed 1 row 2; speed 2 gives 1,
                     // which is replaced by state / 10 so it alternates rows 0 and 1.
                     int imgY = (0xef ^ 0xed) - p.speed + (0x2b5 ^ 0x2b4);
                     if (imgY < (0x200 ^ 0x202)) {
                        imgY = p.state / (273 - 79 ^ 0xc8);
                     }

                     g.drawRegion(image, 0xa3 ^ 0xa3,
                             imgY * (485 - 222 ^ 0x10d), 906 - 428 ^ 0x1d4,
                             0xe6 ^ 0xec, 0x18a ^ 0x18a, p.x / (589 - 579),
                             p.y / (498 - 488), 700 - 697);
                     // state only advances while the particle is drawn and wraps at 20, so the two
                     // rows swap every 10 paints.
                     p.state += 907 - 906;
                     if (p.state >= 50 - 30) {
                        p.state = (byte) (62 - 62);
                     }
                  }
               }
            }
            return;
         }
      }

   }

   /**
    * Advances the shared wind gust state.
    */
   public static void updateGust() {
      // Stays 1 unless re-rolled with randomInt(15) on frames where frameTick % 6 is 3; a roll of
      // 0 starts a gust only from the rest value 5.
      int rollGust = 0x34a ^ 0x34b;
      if (Game.frameTick % (166 - 77 ^ 0x5f) == (0x4c ^ 0x4f)) {
         rollGust = GameAssets.randomInt(0x2dc ^ 0x2d3);
      }

      if (rollGust == 0 && gustState == (188 - 83 ^ 0x6c)) {
         // A gust gets strength 5 + randomInt(20) and holds it for 50 + randomInt(100) calls.
         gustState = 914 - 909 + GameAssets.randomInt(0x23b ^ 0x22f);
         gustTimer = 724 - 674 + GameAssets.randomInt(229 - 129);
      }

      if (gustTimer > 0) {
         --gustTimer;
      }

      // Once the hold ends, strength drops by one on frames where frameTick % 4 is 2, until it is
      // back at 5; from 12 that takes about 28 frames.
      if (gustTimer == 0 && gustState > (588 - 189 ^ 0x18a) && Game.frameTick % (513 - 408 ^ 0x6d) == 505 - 503) {
         --gustState;
      }

   }

   /**
    * Runs per-frame logic for this object.
    */
   @Override
   public final void update() {
      // Whole seconds since construction must exceed lifetime: lifetime 10 started at second 100
      // finishes at second 111.
      if (lifetime > 0 && System.currentTimeMillis() / 1000L - startTime > lifetime) {
         finished4 = (0x319 ^ 0x318) != 0;
      }

      switch (mode) {
         case 0:
            for (int i = 252 - 123 ^ 0x81; i < count; ++i) {
               Cursor p = (Cursor) this.particles.elementAt(i);
               // Falls (speed + 1) * 15 + (3 - speed) * 3 tenths: speed 0 gives 24 (2.4 px), speed
               // 3 gives 60.
               p.y += (p.speed + (533 - 241 ^ 0x125))
                       * (465 - 450)
                       + (709 - 706 - p.speed) * (532 - 109 ^ 0x1a4);
               p.width += 0x9d ^ 0x9c;
               // The shift binds to (3 - speed + 1), giving (4 - speed) * 2 tenths sideways before
               // the gust.
               p.x = p.x + (718 - 715 - p.speed + (79 - 2 ^ 0x4c) << (717 - 274 ^ 0x1ba)) + gustState * gustSpeed;
               // The bottom limit is (4 - speed) * 50 pixels above cameraY + height + pad, so
               // speed 0 respawns 200 pixels higher than the edge and speed 3 only 50.
               if (p.y / (566 - 431 ^ 0x8d) < GameCanvas.cameraY - Game.margin
                       || p.y / (0x107 ^ 0x10d) > GameCanvas.cameraY + Game.height + Game.pad
                       - ((521 - 185 ^ 0x154) - p.speed) * (605 - 231 ^ 0x144)
                       || p.x / (613 - 603) < GameCanvas.cameraX - Game.margin
                       || p.x / (0x53 ^ 0x59) > GameCanvas.cameraX + Game.width + Game.margin) {
                  resetParticle(p);
               }
            }
            break;
         case 1:
            for (int i = 736 - 358 ^ 0x17a; i < count; ++i) {
               Cursor p = (Cursor) this.particles.elementAt(i);
               // Mode 1 falls one pixel per update and sways one pixel by the sign in height,
               // while flags loops over frame for paint.
               p.y += 0xa9 ^ 0xa3;
               p.x = p.x + p.height * (578 - 568) + gustState * gustSpeed;
               p.flags += 148 - 147;
               if (p.flags >= p.frame) {
                  p.flags = 171 - 171;
               }

               if (p.y / (535 - 525) < GameCanvas.cameraY - Game.margin
                       || p.y / (0x3d8 ^ 0x3d2) > GameCanvas.cameraY + Game.height + Game.pad
                       - ((649 - 413 ^ 0xe8) - p.speed) * (456 - 342 ^ 0x40)
                       || p.x / (677 - 200 ^ 0x1d7) < GameCanvas.cameraX - Game.margin
                       || p.x / (840 - 830) > GameCanvas.cameraX + Game.width + Game.margin) {
                  resetParticle(p);
               }
            }
            break;
         case 2:
            for (int i = 743 - 299 ^ 0x1bc; i < count; ++i) {
               Cursor p = (Cursor) this.particles.elementAt(i);
               // Mode 2 falls (speed + 4) * 3 tenths, 12 to 18 for speed 0 to 2, and drifts (speed
               // + 1) * 2 plus the gust.
               p.y += (p.speed + (505 - 359 ^ 0x96))
                       * (0x2bb ^ 0x2b8);
               p.x = p.x + (p.speed + (361 - 360) << (0x173 ^ 0x172)) + gustState * gustSpeed;
               if (p.y / (795 - 488 ^ 0x139) < GameCanvas.cameraY - Game.margin
                       || p.y / (239 - 229) > GameCanvas.cameraY + Game.height + Game.pad
                       - (782 - 778 - p.speed) * (567 - 90 ^ 0x1ef)
                       || p.x / (0x1ae ^ 0x1a4) < GameCanvas.cameraX - Game.margin
                       || p.x / (237 - 153 ^ 0x5e) > GameCanvas.cameraX + Game.width + Game.margin) {
                  resetParticle(p);
               }
            }
            break;
         case 3:
            for (int i = 0x22c ^ 0x22c; i < count; ++i) {
               Cursor p = (Cursor) this.particles.elementAt(i);
               // Mode 3 falls (speed + 2) * 5 tenths, 10 to 20 for speed 0 to 2, with the same
               // drift as mode 2.
               p.y += (p.speed + (462 - 460))
                       * (0xd1 ^ 0xd4);
               p.x = p.x + (p.speed + (0x41 ^ 0x40) << 319 - 318) + gustState * gustSpeed;
               if (p.y / (0x1c2 ^ 0x1c8) < GameCanvas.cameraY - Game.margin
                       || p.y / (368 - 358) > GameCanvas.cameraY + Game.height + Game.pad
                       - ((673 - 470 ^ 0xcf) - p.speed) * (875 - 825)
                       || p.x / (450 - 34 ^ 0x1aa) < GameCanvas.cameraX - Game.margin
                       || p.x / (658 - 285 ^ 0x17f) > GameCanvas.cameraX + Game.width + Game.margin) {
                  resetParticle(p);
               }
            }
      }

   }

   /**
    * Respawns a particle, or removes it once the effect has finished.
    */
   private void resetParticle(Cursor particle) {
      // Called from inside update's loop, so count shrinks as it runs; removing the last particle
      // takes the whole system out of GameCanvas.particleSystems.
      if (finished4) {
         this.particles.removeElement(particle);
         count = this.particles.size();
         if (this.particles.size() == 0) {
            GameCanvas.particleSystems.removeElement(this);
         }
      } else {
         // Respawns from pad pixels above cameraY over two screen heights, not the constructor's
         // band, with x over the same span as the constructor.
         particle.y = (GameCanvas.cameraY - Game.pad
                 + GameAssets.randomInt(Game.height << 286 - 285))
                 * (587 - 167 ^ 0x1ae);
         particle.x = (GameCanvas.cameraX - Game.margin
                 + GameAssets.randomInt(Game.width << (121 - 76 ^ 0x2c))) * (951 - 941);
         // Same speed rule as the constructor, here on the already folded mode.
         if (mode == (765 - 299 ^ 0x1d0) || mode == (0x85 ^ 0x86)) {
            particle.speed = GameAssets.randomInt(677 - 674);
         } else {
            particle.speed = GameAssets.randomInt(0x8c ^ 0x88);
         }
      }

   }

   private static int mapCode5(int code) {
      switch (code) {
         case 1:
            return 554 - 553;
         case 2:
            return 849 - 847;
         case 3:
            return 962 - 469 ^ 0x1ee;
         case 4:
            return 0x1b0 ^ 0x1b4;
         case 5:
            return 58 - 53;
         default:
            return 0x173 ^ 0x173;
      }
   }
}
