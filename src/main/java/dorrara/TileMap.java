/*
 * Holds one sprite sheet image with per-row, per-column source rectangles and draw offsets, loaded
 * from a bundled resource in the constructor or from a byte array by loadFromBytes, and draws
 * parts of it with Graphics.drawRegion. Every source uses one layout: a short length and image
 * bytes, then a short length and a table that begins with six values giving a fixed region and its
 * offset, followed by rectangle and offset rows. When drawing, a frame index goes through the
 * level's frameMap row to pick a rectangle column, while offsets are indexed by the frame itself.
 * The constructor must allocate the arrays before any load, because the loaders only fill them;
 * load errors are swallowed, which can leave image null or the tables partly filled.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

   /**
    * Selects the frameMap row, the rectangle column count and the loader used; drawTile draws
    * nothing when it is negative.
    */
   private int levelIndex;

   /**
    * Appended to the level's file name to form the resource path, and printed when drawFrame
    * fails.
    */
   private int resourceId;

   public int originX = 654 - 654;

   /**
    * srcX, srcY, width and height are indexed [row][column] with four rows; the constructor sets
    * the column count from levelIndex.
    */
   private int[][] srcX;

   private int[][] srcY;

   private int[][] width;

   private int[][] height;

   /**
    * offsetX and offsetY are 4 rows by 6 frames, indexed by the raw frame number rather than
    * through frameMap.
    */
   private int[][] offsetX;

   private int[][] offsetY;

   /**
    * Stays null until a load creates it; drawTile then falls back to GameAssets, and drawFrame and
    * drawAt draw nothing.
    */
   public Image image;

   /**
    * drawX and drawY are the offset added to the position in drawAt, read from the table header
    * right after the region.
    */
   private int drawX;

   private int drawY;

   /**
    * regionX to regionH give the fixed image region drawn by drawAt.
    */
   private int regionX;

   private int regionY;

   private int regionW;

   private int regionH;

   public int count;

   /**
    * Has one row per level index, five rows of six entries each. Entry frame gives the rectangle
    * column, so every entry must be below that level's column count.
    */
   private static byte[][] frameMap;

   private static final String[] strings = new String[(0x31 ^ 0x82) ^ ((331 - 328) ^ 0xb1)];

   static {
      decodeStrings("", (56831 - 80 ^ 0xd7) - (723 - 302 ^ 0x173), strings, 158 - 20 - (630 - 450 ^ 0x3e));
      int packed = 9397 - 197 << (0x21c ^ 0x20c) | 3940 - 299 ^ 0x132;
      byte[][] frames = new byte[300 - 295][];
      byte[] frame0 = new byte[(670 - 297) ^ 0x173];
      frame0[0x2ca ^ 0x2ca] = (byte) (132 - 132);
      frame0[208 - 207] = (byte) ((276 - 92) ^ 0xb8);
      frame0[(754 - 752)] = (byte) ((490 - 483) ^ 6);
      frame0[(609 - 606)] = (byte) (0x3c1 ^ 0x3c3);
      frame0[0x338 ^ 0x33c] = (byte) (198 - 195);
      frame0[(0x38e ^ 0x38b)] = (byte) (0x288 ^ 0x28c);
      frames[0x19d ^ 0x19d] = frame0;
      byte[] frame1 = new byte[0x10d ^ 0x10b];
      frame1[0x3c1 ^ 0x3c1] = (byte) (0x324 ^ 0x324);
      frame1[40 - 39] = (byte) ((240 - 84) ^ 0x9c);
      frame1[((861 - 479) ^ 0x17c)] = (byte) (585 - 584);
      frame1[((620 - 312) ^ 0x137)] = (byte) (0x135 ^ 0x137);
      frame1[0x26a ^ 0x26e] = (byte) (929 - 926);
      frame1[(0x3e5 ^ 0x3e0)] = (byte) (0x297 ^ 0x293);
      frames[(0x2e ^ 0x2f)] = frame1;
      // Rows 2 and 3 are fresh arrays with Java's default zero entries, so those levels always use
      // column 0, which fits their column count of 1.
      frames[(45 - 43)] = new byte[(138 - 16) ^ 0x7c];
      frames[(6 ^ 5)] = new byte[(502 - 71) ^ 0x1a9];
      byte[] frame2 = new byte[0x3a0 ^ 0x3a6];
      frame2[(678 - 189) ^ 0x1e9] = (byte) (943 - 943);
      frame2[(294 - 20) ^ 0x113] = (byte) (362 - 361);
      frame2[(698 - 696)] = (byte) ((583 - 235) ^ 0x15c);
      frame2[(266 - 263)] = (byte) (269 - 268);
      frame2[0x1b5 ^ 0x1b1] = (byte) ((443 - 402) ^ 0x29);
      frame2[(0x2b7 ^ 0x2b2)] = (byte) (799 - 798);
      frames[(26 - 22)] = frame2;
      frameMap = frames;
      int[] flags = new int[(423 - 289) ^ 0x85];
      flags[(806 - 494) ^ 0x138] = 0x237 ^ 0x237;
      flags[0x3c6 ^ 0x3c7] = (703 - 431) ^ 0x112;
      flags[0x2a9 ^ 0x2ab] = 0xe9 ^ 0xe8;
      int[] flagsCopy = flags;
   }

   /**
    * Reads the resource layout from an in-memory array, with type choosing the table order. A type
    * below 4 reads four rows, each with its rectangles followed by its six offsets, as
    * loadFromResourceSafe does. Any other type reads three rectangle rows and then four offset
    * rows, as loadFromResource does, and leaves the row 3 rectangles unchanged.
    */
   public final void loadFromBytes(byte[] data, int type) {
      DataInputStream dataIn = null;
      ByteArrayInputStream byteIn = null;
      ByteArrayInputStream tableBytes = null;
      DataInputStream tableIn = null;

      try {
         byteIn = new ByteArrayInputStream(data);
         dataIn = new DataInputStream(byteIn);
         // The image is prefixed by a signed short length. A negative value makes the allocation
         // throw; the outer catch swallows it and leaves image as it was.
         byte[] buffer = new byte[dataIn.readShort()];
         dataIn.read(buffer, 0xaa ^ 0xaa, buffer.length);
         this.image = Image.createImage(buffer, 0xaa ^ 0xaa, buffer.length);
         buffer = new byte[dataIn.readShort()];
         dataIn.read(buffer, 772 - 772, buffer.length);
         tableBytes = new ByteArrayInputStream(buffer);
         tableIn = new DataInputStream(tableBytes);
         // The header comes first: the drawAt region, then its draw offset.
         this.regionX = GameAssets.readByte(tableIn);
         this.regionY = GameAssets.readByte(tableIn);
         this.regionW = GameAssets.readByte(tableIn);
         this.regionH = GameAssets.readByte(tableIn);
         this.drawX = GameAssets.readByte(tableIn);
         this.drawY = GameAssets.readByte(tableIn);

         // If something fails partway through the table, the values already stored are kept and
         // everything after them keeps its previous contents.
         try {
            if (type < 28 - 24) {
               for (int row = 799 - 799; row < (499 - 495); ++row) {
                  int col = 275 - 275;

                  // The column count comes from the allocated array, for example 5 for levels 0
                  // and 1. read() gives a value from 0 to 255, or -1 once the table runs out.
                  while (col < this.srcX[row].length) {
                     this.srcX[row][col] = tableIn.read();
                     this.srcY[row][col] = tableIn.read();
                     this.width[row][col] = tableIn.read();
                     this.height[row][col] = tableIn.read();
                     ++col;
                  }

                  col = 213 - 213;

                  // Each row always has six offset pairs, matching the length of every offsetX
                  // row.
                  while (col < (743 - 467 ^ 0x112)) {
                     this.offsetX[row][col] = GameAssets.readByte(tableIn);
                     this.offsetY[row][col] = GameAssets.readByte(tableIn);
                     ++col;
                  }
               }
            } else {
               for (int row = 0x3e0 ^ 0x3e0; row < (114 - 111); ++row) {
                  int col = 725 - 725;

                  while (col < this.srcX[row].length) {
                     this.srcX[row][col] = tableIn.read();
                     this.srcY[row][col] = tableIn.read();
                     this.width[row][col] = tableIn.read();
                     this.height[row][col] = tableIn.read();
                     ++col;
                  }
               }

               for (int row = 639 - 639; row < (674 - 355 ^ 0x13b); ++row) {
                  int col = 245 - 245;

                  while (col < (27 - 21)) {
                     this.offsetX[row][col] = GameAssets.readByte(tableIn);
                     this.offsetY[row][col] = GameAssets.readByte(tableIn);
                     ++col;
                  }
               }
            }
         } catch (Exception e) {
         }
      } catch (Exception e) {
      } finally {
         try {
            byteIn.close();
         } catch (Exception e) {
         }

         try {
            tableBytes.close();
         } catch (Exception e) {
         }

         try {
            tableIn.close();
         } catch (Exception e) {
         }

         try {
            dataIn.close();
         } catch (Exception e) {
         }
      }
   }

   /**
    * Used by the constructor for level index 4 and above. It reads with readFully, so a truncated
    * resource throws instead of leaving part of a buffer unread. Rectangles for rows 0 to 2 come
    * first, then offsets for all four rows; the row 3 rectangles are never read and keep the zeros
    * they were allocated with.
    */
   private void loadFromResource(int level, int resId) {
      DataInputStream resourceIn = null;
      ByteArrayInputStream tableBytes = null;
      DataInputStream tableIn = null;

      try {
         byte[] buffer;
         // The path is the level's entry in ResourcePack.fileNames with the resource id appended.
         // A missing resource gives a null stream, so the first readShort fails and control goes
         // to the catch.
         resourceIn = new DataInputStream("".getClass().getResourceAsStream(ResourcePack.fileNames[level] + resId));
         buffer = new byte[resourceIn.readShort()];
         resourceIn.readFully(buffer, 0x24f ^ 0x24f, buffer.length);
         this.image = Image.createImage(buffer, 488 - 480 ^ 8, buffer.length);
         buffer = new byte[resourceIn.readShort()];
         resourceIn.readFully(buffer, 0x332 ^ 0x332, buffer.length);
         tableBytes = new ByteArrayInputStream(buffer);
         tableIn = new DataInputStream(tableBytes);
         this.regionX = GameAssets.readByte(tableIn);
         this.regionY = GameAssets.readByte(tableIn);
         this.regionW = GameAssets.readByte(tableIn);
         this.regionH = GameAssets.readByte(tableIn);
         this.drawX = GameAssets.readByte(tableIn);
         this.drawY = GameAssets.readByte(tableIn);

         for (int row = 909 - 909; row < (653 - 650); ++row) {
            int col = 0x206 ^ 0x206;

            while (col < this.srcX[row].length) {
               this.srcX[row][col] = tableIn.read();
               this.srcY[row][col] = tableIn.read();
               this.width[row][col] = tableIn.read();
               this.height[row][col] = tableIn.read();
               ++col;
            }
         }

         for (int row = 510 - 510; row < (605 - 601); ++row) {
            int col = 0x1d2 ^ 0x1d2;

            while (col < (0x1d1 ^ 0x1d7)) {
               this.offsetX[row][col] = GameAssets.readByte(tableIn);
               this.offsetY[row][col] = GameAssets.readByte(tableIn);
               ++col;
            }
         }

         tableIn.close();
      } catch (Exception e) {
      } finally {
         try {
            tableIn.close();
         } catch (Exception e) {
         }

         try {
            tableBytes.close();
         } catch (Exception e) {
         }

         try {
            tableIn.close();
         } catch (Exception e) {
         }

         try {
            resourceIn.close();
         } catch (Exception e) {
         }
      }
   }

   /**
    * Used by the constructor for level indexes below 4. It reads the same resource and header as
    * loadFromResource, but each of the four rows holds its rectangles followed by its six offsets,
    * the order loadFromBytes uses for types below 4. An inner catch keeps whatever part of the
    * table was stored before a failure.
    */
   private void loadFromResourceSafe(int level, int resId) {
      DataInputStream resourceIn = null;
      ByteArrayInputStream tableBytes = null;
      DataInputStream tableIn = null;

      try {
         byte[] buffer;
         resourceIn = new DataInputStream("".getClass().getResourceAsStream(ResourcePack.fileNames[level] + resId));
         buffer = new byte[resourceIn.readShort()];
         resourceIn.read(buffer, 637 - 280 ^ 0x165, buffer.length);
         this.image = Image.createImage(buffer, 643 - 416 ^ 0xe3, buffer.length);
         buffer = new byte[resourceIn.readShort()];
         resourceIn.read(buffer, 0x16f ^ 0x16f, buffer.length);
         tableBytes = new ByteArrayInputStream(buffer);
         tableIn = new DataInputStream(tableBytes);
         this.regionX = GameAssets.readByte(tableIn);
         this.regionY = GameAssets.readByte(tableIn);
         this.regionW = GameAssets.readByte(tableIn);
         this.regionH = GameAssets.readByte(tableIn);
         this.drawX = GameAssets.readByte(tableIn);
         this.drawY = GameAssets.readByte(tableIn);

         try {
            for (int row = 0xd7 ^ 0xd7; row < (0x3c4 ^ 0x3c0); ++row) {
               int col = 0x1f8 ^ 0x1f8;

               while (col < this.srcX[row].length) {
                  this.srcX[row][col] = tableIn.read();
                  this.srcY[row][col] = tableIn.read();
                  this.width[row][col] = tableIn.read();
                  this.height[row][col] = tableIn.read();
                  ++col;
               }

               col = 0x2f ^ 0x2f;

               while (col < (527 - 521)) {
                  this.offsetX[row][col] = GameAssets.readByte(tableIn);
                  this.offsetY[row][col] = GameAssets.readByte(tableIn);
                  ++col;
               }
            }
         } catch (Exception e) {
         }
      } catch (Exception e) {
      } finally {
         try {
            tableIn.close();
         } catch (Exception e) {
         }

         try {
            tableBytes.close();
         } catch (Exception e) {
         }

         try {
            tableIn.close();
         } catch (Exception e) {
         }

         try {
            resourceIn.close();
         } catch (Exception e) {
         }
      }
   }

   /**
    * All tables are allocated before loading, because the loaders only write into existing arrays.
    * The rectangle tables have 4 rows and a column count chosen by level: 5 for levels 0 and 1, 1
    * for levels 2 and 3, and 2 for any other level.
    */
   public TileMap(int levelIndex, int resourceId) {
      int[][] firstTable = new int[0x106 ^ 0x104][];
      int[] firstTableRow0 = new int[281 - 278];
      firstTableRow0[65 - 65] = 242 - 241;
      firstTableRow0[794 - 793] = 108 - 107;
      firstTableRow0[957 - 460 ^ 0x1f3] = 0x353 ^ 0x353;
      firstTable[705 - 307 ^ 0x18e] = firstTableRow0;
      int[] firstTableRow1 = new int[623 - 180 ^ 0x1b8];
      firstTableRow1[760 - 760] = 0x223 ^ 0x222;
      firstTableRow1[571 - 403 ^ 0xa9] = 684 - 683;
      firstTableRow1[873 - 476 ^ 0x18f] = (393 - 72) ^ 0x141;
      firstTable[333 - 332] = firstTableRow1;
      int[][] firstTableRef = firstTable;
      int[][] secondTable = new int[848 - 465 ^ 0x17d][];
      int[] secondTableRow0 = new int[418 - 415];
      secondTableRow0[0x2da ^ 0x2da] = 207 - 204;
      secondTableRow0[0x2d5 ^ 0x2d4] = (724 - 237) ^ 0x1e5;
      secondTableRow0[(172 - 170)] = 0xe6 ^ 0xe4;
      secondTable[438 - 438] = secondTableRow0;
      int[] secondTableRow1 = new int[0x247 ^ 0x244];
      secondTableRow1[874 - 874] = (63 - 57) ^ 5;
      secondTableRow1[(176 - 175)] = 0x15f ^ 0x15d;
      secondTableRow1[(371 - 369)] = 523 - 521;
      secondTable[670 - 347 ^ 0x142] = secondTableRow1;
      int[][] secondTableRef = secondTable;
      this.levelIndex = levelIndex;
      this.resourceId = resourceId;
      this.offsetX = new int[288 - 284][121 - 115];
      this.offsetY = new int[0x194 ^ 0x190][(852 - 498) ^ 0x164];
      int firstIndex = (879 - 424) ^ 0x1c7;
      int frameCount;
      // A level's frameMap entries must stay below this count. Otherwise drawTile throws
      // ArrayIndexOutOfBoundsException, which it does not catch.
      switch (levelIndex) {
         case 0:
         case 1:
            frameCount = (253 - 49) ^ 0xc9;
            break;
         case 2:
         case 3:
            frameCount = 818 - 422 ^ 0x18d;
            break;
         default:
            frameCount = (824 - 404) ^ 0x1a6;
      }

      this.srcX = new int[711 - 707][frameCount];
      this.srcY = new int[104 - 100][frameCount];
      this.width = new int[0x3ac ^ 0x3a8][frameCount];
      this.height = new int[(624 - 206) ^ 0x1a6][frameCount];
      // Levels 0 to 3 use the interleaved table order, and higher levels use the order with
      // rectangles before offsets.
      if (levelIndex < (0x259 ^ 0x25d)) {
         this.loadFromResourceSafe(levelIndex, resourceId);
      } else {
         this.loadFromResource(levelIndex, resourceId);
      }
   }

   /**
    * Draws one frame at (x, y) plus its per-row, per-frame offset, anchored top-left. direction
    * picks the row; frame indexes the offsets directly and the rectangles through frameMap.
    * Without an image it delegates to GameAssets.drawTile. Nothing is caught, so an out-of-range
    * row, frame or frameMap entry throws.
    */
   public final void drawTile(Graphics g, int x, int y, int direction, int frame) {
      if (this.levelIndex >= 0) {
         int transform = 0xa6 ^ 0xa6;
         int row = direction;
         // directions above 2 reuse row 2 with a mirrored transform
         if (direction > (0x177 ^ 0x175)) {
            transform = 116 - 114;
            row = (277 - 277) ^ 2;
         }

         if (this.image != null) {
            int dx = this.offsetX[row][frame];
            int dy = this.offsetY[row][frame];
            int w = this.width[row][frameMap[this.levelIndex][frame]];
            int h = this.height[row][frameMap[this.levelIndex][frame]];
            int sx = this.srcX[row][frameMap[this.levelIndex][frame]];
            int sy = this.srcY[row][frameMap[this.levelIndex][frame]];
            // A source coordinate past the image edge restarts at 0, and the size is then cut to
            // fit. For example, with image width 100, sx 90 and w 20, w becomes 10.
            if (sx > this.image.getWidth()) {
               sx = (687 - 687) ^ 0x18 ^ 24;
            }

            if (sy > this.image.getHeight()) {
               sy = (0x22c ^ 0x22c) ^ 5 ^ 5;
            }

            if (sx + w > this.image.getWidth()) {
               w = this.image.getWidth() - sx;
            }

            if (sy + h > this.image.getHeight()) {
               h = this.image.getHeight() - sy;
            }

            // The mirror flips the frame around its left edge, so the offset is negated and the
            // width subtracted to place it on the other side of x. For example, offsetX 4 and w 10
            // give dx -14.
            if (direction > (673 - 671)) {
               dx = -this.offsetX[row][frame] - w;
               dy = this.offsetY[row][frame];
            }

            g.drawRegion(this.image, sx, sy, w, h, transform, x + dx, y + dy, (0x336 ^ 0x336) ^ 0x14 ^ 20);
         } else {
            // Only x, direction, frame and the level are passed to the fallback.
            GameAssets.drawTile(g, x, direction, frame, this.levelIndex);
         }

         System.currentTimeMillis();
      }
   }

   /**
    * Draws the rectangle for the given row and frame, untransformed and centred on (x, y) by the
    * HCENTER|VCENTER anchor, with no offset. The row is used as given, with no mirroring. Any
    * exception, such as a bad index, is caught and reported with strings[0] and the resource id.
    */
   public final void drawFrame(Graphics g, short x, short y, int row, int frame) {
      try {
         if (this.image == null) {
            return;
         }

         int w = this.width[row][frameMap[this.levelIndex][frame]];
         int h = this.height[row][frameMap[this.levelIndex][frame]];
         int sx = this.srcX[row][frameMap[this.levelIndex][frame]];
         int sy = this.srcY[row][frameMap[this.levelIndex][frame]];
         if (sx > this.image.getWidth()) {
            sx = (136 - 136) ^ 0 ^ 0;
         }

         if (sy > this.image.getHeight()) {
            sy = (0x334 ^ 0x334) ^ 0x0 ^ 0;
         }

         if (sx + w > this.image.getWidth()) {
            w = this.image.getWidth() - sx;
         }

         if (sy + h > this.image.getHeight()) {
            h = this.image.getHeight() - sy;
         }

         g.drawRegion(this.image, sx, sy, w, h, (920 - 920) ^ 31 ^ 31, x, y, (0x3d4 ^ 0x3d7) ^ 0x2c ^ 44);
      } catch (Exception e) {
         System.out.println(strings[(1867 - 890) - (0x1b ^ 0x3ca)] + this.resourceId);
      }
   }

   /**
    * Draws the header's fixed region at (x, y) plus the header offset, untransformed and anchored
    * top-left. Errors such as a region lying outside the image are ignored.
    */
   public final void drawAt(Graphics g, short x, short y) {
      try {
         if (this.image == null) {
            return;
         }

         g.drawRegion(
            this.image, this.regionX, this.regionY, this.regionW, this.regionH, (553 - 244) ^ 0x135, x + this.drawX, y + this.drawY, 138 - 138
         );
      } catch (Exception e) {
      }
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return (0x183 ^ 0x182) ^ 0 ^ 0;
         case 2:
            return 0x24b ^ 0x249;
         case 3:
            return (621 - 363) ^ 0x101;
         case 4:
            return (392 - 247) ^ 0x95;
         case 5:
            return 0x369 ^ 0x36c;
         default:
            return (0x227 ^ 0x227) ^ 0x84 ^ 132;
      }
   }

   // Each decoded entry is a length char followed by that many chars.
   private static void decodeStrings(String encoded, int key, String[] out, int start) {
      // Each char is XORed with the key and with one of seven masks chosen by position modulo 7;
      // the length-prefixed entries are then split out and interned.
      char[] chars = encoded.toCharArray();

      for (int pos = 175 - 135 ^ 0x28; pos < chars.length; ++pos) {
         int mask = 0;
         switch (pos % ((147 - 140) ^ 0x6c ^ 108)) {
            case 0:
               mask = (17739 - 288) ^ 0x185 ^ 0;
               break;
            case 1:
               mask = (0x80 ^ 0x7d) ^ 0 ^ 0;
               break;
            case 2:
               mask = (18104 - 30) ^ 0x70 ^ 0;
               break;
            case 3:
               mask = (0x182 ^ 0x4180) ^ 0 ^ 0;
               break;
            case 4:
               mask = 1332 - 849 ^ 0;
               break;
            case 5:
               mask = 50691 - 568 ^ 0 ^ 0;
               break;
            default:
               mask = (58675 - 276) ^ 0 ^ 0;
         }

         chars[pos] = (char)(chars[pos] ^ key ^ mask);
      }

      int pos = 669 - 669 ^ 0 ^ 0;

      // index starts equal to start because pos is 0 here. index advances by one per entry, while
      // pos jumps past each entry's length char and chars.
      for (int index = pos ^ start; pos < chars.length; ++index) {
         int length = chars[pos++];
         out[index] = new String(chars, pos, length).intern();
         pos += length;
      }
   }
}
