/*
 * A singleton overlay screen draws a set of item slots over the current game screen, moves them
 * between the screen centre and fixed grid positions, and lets the player pick one by key or
 * pointer. loadItems reads the item count and texts and builds one Bounds per item, with the
 * item's index in width. onHide then places every item at the screen centre and gives it a grid
 * target, which it also keeps in height and speed as its home. Each onPause call moves items
 * halfway to their targets, raises any caption, and collapses the items once the deadline passes
 * while timerActive is set. update changes selectedIndex and runs the current centre command when
 * an item is tapped.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemMenuScreen extends BaseScreen3 {
   private static ItemMenuScreen instance;
   /**
    * One Bounds per item: startX/startY is where it is drawn now, endX/endY is where it is
    * heading, height/speed is its grid home and value indexes the arrow image.
    */
   public Vector items = new Vector();
   private int selectedIndex;
   /**
    * While true, every item is drawn toward the screen centre, the key handlers leave
    * selectedIndex alone and the blinking outline is hidden.
    */
   private boolean expanded;
   private boolean timerActive;
   /**
    * Pointer taps run the centre command only while this is true; reset clears it and the deadline
    * in onPause sets it.
    */
   private boolean selectable;
   public MenuItem5 defaultButton;
   private MenuItem5 expandButton;
   private MenuItem5 collapseButton;
   public MenuItem5 menuButton = new MenuItem5("", new NoOpHandler(this));
   /**
    * In seconds, because onPause compares it with System.currentTimeMillis() / 1000.
    */
   public long deadline;
   public String[] itemTexts;
   /**
    * Lines wrapped by selectItem; paint draws them only while textBaseY differs from textTargetY,
    * and onPause blanks them once it no longer does.
    */
   public String[] captions;
   public int textX;
   public int textBaseY;
   /**
    * selectItem sets this 20 px above textBaseY, and onPause lowers textBaseY by 1 px per call
    * until the two match.
    */
   public int textTargetY;
   /**
    * Four entries: entries 0 to 2 label the constructor's three commands and entry 3 is drawn at
    * the top of paint.
    */
   private static final String[] stringTable = new String[1630 - 654 - (1872 - 900)];

   static {
      // Fills stringTable starting at index 0.
      decodeStrings14("", (0x1c1 ^ 0x7368) - (475 - 441 ^ 0x3a) ^ (746 - 323 ^ 0x8d), stringTable,
            720 - 445 ^ 0x35 ^ (0x1dc ^ 0xfa));
      int i = 12675 - 799 << (0x11c ^ 0x10c) | 9119 - 105;
   }

   public static ItemMenuScreen getInstance() {
      // Built on the first call; every later call returns that same object.
      return instance == null ? (instance = new ItemMenuScreen()) : instance;
   }

   @Override
   public final void onShow() {
      super.onShow();
      // Runs the layout again, so each time the screen is shown the items start at the centre and
      // move back out.
      this.onHide();
   }

   /**
    * Puts the screen back into its starting state: first item selected, items collapsed, taps
    * ignored, no timer, and the default and menu commands restored. The items are also removed, so
    * paint and update have nothing to handle until loadItems runs again.
    */
   public final void reset() {
      this.selectedIndex = 243 - 96 ^ 0x93;
      this.expanded = 816 - 816 != 0;
      this.selectable = (858 - 392 ^ 0x1d2) != 0;
      this.timerActive = 404 - 404 != 0;
      this.centerItem = this.defaultButton;
      this.rightItem = this.menuButton;
      this.textX = 517 - 517;
      this.textBaseY = this.textTargetY = 80 - 80;
      if (this.captions != null) {
         for(int i = 0xc1 ^ 0xc1; i < this.captions.length; i = (byte)(i + (925 - 924))) {
            this.captions[i] = "";
         }
      }

      this.items.removeAllElements();
      if (this.itemTexts != null) {
         for(int i = 496 - 158 ^ 0x152; i < this.itemTexts.length; i = (byte)(i + (564 - 563))) {
            this.itemTexts[i] = "";
         }
      }

   }

   /**
    * Matches id against each item's index in width; only the first match is used. value 1 switches
    * that item to the second arrow image. Example: an item at startY 100 starts its caption at y
    * 100, rising to 80 over 20 onPause calls. With no match, only itemTexts is replaced.
    */
   public final void selectItem(byte id, String text, String[] texts) {
      this.itemTexts = texts;
      // Wraps to a width of 100.
      String[] lines = BitmapFont.fontText.wrapText(text, 0x395 ^ 0x3f1);

      for(int i = 0x19 ^ 0x19; i < this.items.size(); ++i) {
         Bounds item;
         if ((item = (Bounds)this.items.elementAt(i)).width == id) {
            item.value = 0x2af ^ 0x2ae;
            int y = item.startY;
            int x = item.startX;
            this.captions = lines;
            this.textX = x;
            this.textBaseY = y;
            this.textTargetY = y - (770 - 379 ^ 0x193);
            break;
         }
      }

   }

   /**
    * Reads one byte with the item count, one byte with the text count, then that many UTF strings.
    * Any read error is dropped silently; in that case items may keep their old contents and the
    * layout is not redone.
    */
   public final void loadItems(DataBuffer buffer) {
      try {
         byte count = buffer.getDataIn().readByte();
         this.itemTexts = new String[buffer.getDataIn().readByte()];

         for(int i = 0x370 ^ 0x370; i < this.itemTexts.length; i = (byte)(i + (546 - 245 ^ 0x12c))) {
            this.itemTexts[i] = buffer.getDataIn().readUTF();
         }

         byte itemCount = count;
         ItemMenuScreen screen = this;
         this.items.removeAllElements();

         for(int i = 639 - 422 ^ 0xd9; i < itemCount; ++i) {
            Bounds item;
            (item = new Bounds()).width = i;
            screen.items.addElement(item);
         }

         // Lays out the new items from the centre.
         this.onHide();
      } catch (Exception e) {
      }
   }

   // Lays the items out from position tables for 5, 7 and 9 items.
   @Override
   public final void onHide() {
      // With no items only the base-class handler runs.
      if (this.items != null && this.items.size() > 0) {
         ItemMenuScreen screen = this;
         // Every item starts from the centre of the screen.
         int startX = Game.screenWidth / (651 - 649);
         int startY = Game.screenHeight / (0x262 ^ 0x260);
         int row = 533 - 533;
         int[][] xTable = new int[0x3e6 ^ 0x3e5][];
         int[] xRow5 = new int[0x1d2 ^ 0x1d7];
         // With a 240 px wide screen, W/2 is 120 and W/5 is 48, so the columns fall at 72, 120 and
         // 168.
         xRow5[559 - 559] = Game.screenWidth / (481 - 479) - Game.screenWidth / (0xbc ^ 0xb9);
         xRow5[326 - 325] = Game.screenWidth / (374 - 28 ^ 0x158) + Game.screenWidth / (0x15d ^ 0x158);
         xRow5[0x10e ^ 0x10c] = Game.screenWidth / (95 - 93);
         xRow5[146 - 143] = Game.screenWidth / (732 - 730) - Game.screenWidth / (547 - 542);
         xRow5[340 - 263 ^ 0x49] = Game.screenWidth / (0x246 ^ 0x244) + Game.screenWidth / (708 - 239 ^ 0x1d0);
         // Five items form two over one over two: top-left and top-right, the centre, then
         // bottom-left and bottom-right.
         xTable[0x3d8 ^ 0x3d8] = xRow5;
         int[] xRow7 = new int[497 - 273 ^ 0xe7];
         xRow7[0x12a ^ 0x12a] = Game.screenWidth / (0x19a ^ 0x198) - Game.screenWidth / (0xba ^ 0xbf);
         xRow7[0x22b ^ 0x22a] = Game.screenWidth / (422 - 420);
         xRow7[859 - 857] = Game.screenWidth / (262 - 260) + Game.screenWidth / (0x102 ^ 0x107);
         xRow7[395 - 146 ^ 0xfa] = Game.screenWidth / (254 - 252);
         xRow7[643 - 639] = Game.screenWidth / (602 - 172 ^ 0x1ac) - Game.screenWidth / (402 - 397);
         xRow7[0xea ^ 0xef] = Game.screenWidth / (0x24e ^ 0x24c);
         xRow7[971 - 965] = Game.screenWidth / (771 - 769) + Game.screenWidth / (672 - 667);
         // Seven items form a row of three above the centre, the centre itself, and a row of three
         // below.
         xTable[275 - 78 ^ 0xc4] = xRow7;
         int[] xRow9 = new int[0x380 ^ 0x389];
         xRow9[350 - 197 ^ 0x99] = Game.screenWidth / (16 - 14) - Game.screenWidth / (164 - 159);
         xRow9[0xcc ^ 0xcd] = Game.screenWidth / (350 - 90 ^ 0x106);
         xRow9[0x3cd ^ 0x3cf] = Game.screenWidth / (712 - 249 ^ 0x1cd) + Game.screenWidth / (0xf1 ^ 0xf4);
         xRow9[0x146 ^ 0x145] = Game.screenWidth / (0x271 ^ 0x273) - Game.screenWidth / (0x34e ^ 0x34b);
         xRow9[0xb3 ^ 0xb7] = Game.screenWidth / (0x151 ^ 0x153);
         xRow9[393 - 388] = Game.screenWidth / (473 - 228 ^ 0xf7) + Game.screenWidth / (119 - 114);
         xRow9[0x100 ^ 0x106] = Game.screenWidth / (0x7a ^ 0x78) - Game.screenWidth / (0x157 ^ 0x152);
         xRow9[404 - 302 ^ 0x61] = Game.screenWidth / (901 - 899);
         xRow9[260 - 76 ^ 0xb0] = Game.screenWidth / (0x367 ^ 0x365) + Game.screenWidth / (0xe5 ^ 0xe0);
         // Nine items form a full three-by-three grid, filled row by row.
         xTable[526 - 524] = xRow9;
         int[][] xPositions = xTable;
         int[][] yTable = new int[461 - 458][];
         int[] yRow5 = new int[486 - 481];
         yRow5[599 - 599] = Game.screenHeight / (0x354 ^ 0x356) - Game.screenHeight / (0x36a ^ 0x36f);
         yRow5[604 - 603] = Game.screenHeight / (0x280 ^ 0x282) - Game.screenHeight / (0x2c0 ^ 0x2c5);
         yRow5[780 - 778] = Game.screenHeight / (253 - 251);
         yRow5[423 - 244 ^ 0xb0] = Game.screenHeight / (608 - 606) + Game.screenHeight / (1000 - 995);
         yRow5[0x86 ^ 0x82] = Game.screenHeight / (717 - 715) + Game.screenHeight / (931 - 926);
         yTable[783 - 783] = yRow5;
         int[] yRow7 = new int[168 - 161];
         yRow7[948 - 948] = Game.screenHeight / (778 - 776) - Game.screenHeight / (602 - 597);
         yRow7[0x72 ^ 0x73] = Game.screenHeight / (653 - 651) - Game.screenHeight / (366 - 361);
         yRow7[34 - 32] = Game.screenHeight / (0x31d ^ 0x31f) - Game.screenHeight / (0x166 ^ 0x163);
         yRow7[0xd7 ^ 0xd4] = Game.screenHeight / (275 - 273);
         yRow7[565 - 321 ^ 0xf0] = Game.screenHeight / (614 - 612) + Game.screenHeight / (0x5f ^ 0x5a);
         yRow7[259 - 254] = Game.screenHeight / (647 - 254 ^ 0x18b) + Game.screenHeight / (425 - 158 ^ 0x10e);
         yRow7[277 - 254 ^ 0x11] = Game.screenHeight / (0x140 ^ 0x142) + Game.screenHeight / (689 - 362 ^ 0x142);
         yTable[133 - 132] = yRow7;
         int[] yRow9 = new int[0x60 ^ 0x69];
         yRow9[926 - 442 ^ 0x1e4] = Game.screenHeight / (401 - 230 ^ 0xa9) - Game.screenHeight / (0x364 ^ 0x361);
         yRow9[133 - 41 ^ 0x5d] = Game.screenHeight / (286 - 228 ^ 0x38) - Game.screenHeight / (0x33 ^ 0x36);
         yRow9[279 - 16 ^ 0x105] = Game.screenHeight / (149 - 147) - Game.screenHeight / (322 - 317);
         yRow9[0x3c1 ^ 0x3c2] = Game.screenHeight / (922 - 920);
         yRow9[0x316 ^ 0x312] = Game.screenHeight / (639 - 401 ^ 0xec);
         yRow9[0x203 ^ 0x206] = Game.screenHeight / (0x6c ^ 0x6e);
         yRow9[842 - 836] = Game.screenHeight / (0x19d ^ 0x19f) + Game.screenHeight / (560 - 406 ^ 0x9f);
         yRow9[601 - 459 ^ 0x89] = Game.screenHeight / (0x29a ^ 0x298) + Game.screenHeight / (0x1f ^ 0x1a);
         yRow9[543 - 535] = Game.screenHeight / (580 - 207 ^ 0x177) + Game.screenHeight / (324 - 301 ^ 0x12);
         yTable[0x2bb ^ 0x2b9] = yRow9;
         int[][] yPositions = yTable;
         // Row 1 for seven items and row 2 for nine; every other count uses row 0, which has only
         // five slots.
         if (this.items.size() == (0x343 ^ 0x344)) {
            row = 955 - 954;
         }

         if (this.items.size() == (81 - 59 ^ 0x1f)) {
            row = 0xb9 ^ 0xbb;
         }

         for(int index = 522 - 323 ^ 0xc7; index < screen.items.size(); ++index) {
            Bounds item;
            (item = (Bounds)screen.items.elementAt(index)).startX = startX;
            item.startY = startY;
            item.endX = xPositions[row][index];
            item.endY = yPositions[row][index];
            // height and speed keep the home slot, which toggleExpanded restores when the items
            // collapse.
            item.height = item.endX;
            item.speed = item.endY;
         }
      }

      super.onHide();
   }

   /**
    * defaultButton starts as the centre command; expandButton and collapseButton replace the
    * centre and right commands once the deadline passes.
    */
   public ItemMenuScreen() {
      MenuItem5 button = new MenuItem5(stringTable[1562 - 701 ^ 1047 - 186], new TimerAction(this));
      this.defaultButton = button;
      button = new MenuItem5(stringTable[(0x322 ^ 0x1e0) - (907 - 402 ^ 0xf8) ^ 1378 - 930], new ShowMenuAction(this));
      this.expandButton = button;
      this.centerItem = this.defaultButton;
      button = new MenuItem5(stringTable[731 - 306 - (413 - 118 ^ 0x80)], new ResourceLoader(this));
      this.collapseButton = button;
   }

   @Override
   public final void paint(Graphics graphics) {
      // The game screen is drawn first, so the overlay sits on top of it.
      Game.currentScreen.paint(graphics);
      GameAssets.drawBanner(graphics, 110 - 66 ^ 0x26, 0x3e ^ 0x2a, Game.screenWidth - (611 - 416 ^ 0xd7),
            Game.screenHeight - (894 - 834));
      BitmapFont.fontDigits.drawText(graphics, stringTable[1161 - 325 ^ 0x155 ^ 622 - 92], Game.centerX, 311 - 286,
            0x82 ^ 0x80);

      for(int i = 467 - 377 ^ 0x5a; i < this.items.size(); ++i) {
         Bounds item;
         if ((item = (Bounds)this.items.elementAt(i)) != null) {
            graphics.setColor(15852961 - 151);
            // A 32x32 outer square and then a 28x28 inner square, both centred on the item.
            graphics.fillRect(item.startX - (0x161 ^ 0x171), item.startY - (22 - 6), 424 - 381 ^ 0xb, 638 - 253 ^ 0x1a1);
            graphics.setColor(35167 - 102 ^ 0x7c);
            graphics.fillRect(item.startX - (928 - 461 ^ 0x1dd), item.startY - (464 - 450), 203 - 23 ^ 0xa8, 484 - 456);
            // Anchor 3 is HCENTER | VCENTER, which centres the arrow image on the item.
            graphics.drawImage(GameAssets.arrowImages[item.value], item.startX, item.startY, 458 - 201 ^ 0x102);
            // The outline blinks, showing on one frame in four, only for the selected item and
            // only while the items are not gathered. At 34x34 it lies 1 px outside the 32x32 box.
            if (Game.frameCount % (737 - 733) == 0 && this.selectedIndex == i && !this.expanded) {
               graphics.setColor(0x26f ^ 0xfffd90);
               graphics.drawRect(item.startX - (180 - 163), item.startY - (0x252 ^ 0x243), 161 - 127, 0x39e ^ 0x3bc);
            }
         }
      }

      if (this.textBaseY != this.textTargetY) {
         for(int i = 0x180 ^ 0x180; i < this.captions.length; i = (byte)(i + (0x3a6 ^ 0x3a7))) {
            // Lines are drawn 14 px apart, starting at the caption's current height.
            BitmapFont.fonts[173 - 173].drawText(graphics, this.captions[i], this.textX, this.textBaseY + i * (0x148 ^ 0x146), 544 - 542);
         }
      }

      // Base-class drawing happens after the items, so it is drawn over them.
      super.paint(graphics);
   }

   /**
    * Runs one animation step. Each axis moves by half the remaining distance. Example: from 60
    * toward 100 it goes 80, 90, 95, 97, 98, 99, and then snaps to 100 when the halved gap reaches
    * 0.
    */
   @Override
   public final void onPause() {
      for(int i = 364 - 76 ^ 0x120; i < this.items.size(); ++i) {
         Bounds item;
         if ((item = (Bounds)this.items.elementAt(i)) != null) {
            if (item.startX != item.endX) {
               // The arithmetic shift rounds negative gaps toward minus infinity, so a gap of -1
               // still moves one step and reaches the target.
               if (item.endX - item.startX >> (3 ^ 2) == 0) {
                  item.startX = item.endX;
               } else {
                  item.startX += item.endX - item.startX >> (0x6b ^ 0x6a);
               }
            }

            if (item.startY != item.endY) {
               if (item.endY - item.startY >> 332 - 331 == 0) {
                  item.startY = item.endY;
               } else {
                  item.startY += item.endY - item.startY >> 453 - 452;
               }
            }
         }
      }

      // Fires once: clearing timerActive stops it from running again until setReady is called.
      // toggleExpanded sends the items back home, and taps are enabled again.
      if (this.expanded && this.deadline - System.currentTimeMillis() / 1000L <= 0L && this.timerActive) {
         this.timerActive = (342 - 220 ^ 0x7a) != 0;
         this.toggleExpanded();
         this.centerItem = this.expandButton;
         this.rightItem = this.collapseButton;
         this.selectable = (0x309 ^ 0x308) != 0;
      }

      ItemMenuScreen screen = this;
      // The caption rises 1 px per call; once it arrives, its lines are blanked so paint stops
      // drawing them.
      if (this.textBaseY != this.textTargetY) {
         this.textBaseY -= 0x3d5 ^ 0x3d4;
      } else {
         this.textBaseY = this.textTargetY;
         if (this.captions != null) {
            for(int i = 0x2a6 ^ 0x2a6; i < screen.captions.length; i = (byte)(i + (600 - 288 ^ 0x139))) {
               screen.captions[i] = "";
            }
         }
      }

      super.onPause();
   }

   @Override
   public final void update() {
      // Keys 4 and 6 move the selection back and forward. Each flag is cleared here, so one press
      // moves the selection by one.
      if (Game.keyPressed[468 - 101 ^ 0x16b]) {
         Game.keyPressed[477 - 66 ^ 0x19f] = (0x241 ^ 0x241) != 0;
         if (!this.expanded) {
            this.selectedIndex -= 0x24 ^ 0x25;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 809 - 809;
            }
         }
      } else if (Game.keyPressed[373 - 367]) {
         Game.keyPressed[791 - 785] = (0x314 ^ 0x314) != 0;
         if (!this.expanded) {
            this.selectedIndex += 0x325 ^ 0x324;
            // With no items this sets selectedIndex to -1.
            if (this.selectedIndex > this.items.size() - (0x329 ^ 0x328)) {
               this.selectedIndex = this.items.size() - (685 - 684);
            }
         }
      }

      ItemMenuScreen screen = this;
      if (Game.pointerPressed && this.items.size() > 0) {
         for(int i = 886 - 886; i < screen.items.size(); ++i) {
            Bounds item;
            // The hit box reaches 16 px on each side of the item's current position, edges
            // included.
            if ((item = (Bounds)screen.items.elementAt(i)) != null && Game.pointerX >= item.startX - (378 - 144 ^ 0xfa)
               && Game.pointerX <= item.startX + (753 - 466 ^ 0x10f)
               && Game.pointerY >= item.startY - (0x249 ^ 0x259)
               && Game.pointerY <= item.startY + (999 - 983)) {
               // A tap inside any box is used up, even while taps are disabled.
               Game.pointerPressed = (343 - 45 ^ 0x12a) != 0;
               if (screen.selectable) {
                  screen.selectedIndex = item.width;
                  // Runs whichever command is in the centre slot at that moment: defaultButton at
                  // first, expandButton after the deadline.
                  screen.centerItem.action.execute();
                  break;
               }
            }
         }
      }

      super.update();
   }

   /**
    * Gathering sends every item toward the screen centre, and collapsing sends each back to the
    * home slot stored in height and speed. Only the targets change here; the movement itself
    * happens in onPause.
    */
   public final void toggleExpanded() {
      this.expanded = !this.expanded ? (0x25f ^ 0x25e) != 0 : (0x1b9 ^ 0x1b9) != 0;

      for(int i = 444 - 444; i < this.items.size(); ++i) {
         Bounds item = (Bounds)this.items.elementAt(i);
         if (this.expanded) {
            item.endX = Game.screenWidth / (916 - 914);
            item.endY = Game.screenHeight / (511 - 451 ^ 0x3e);
         } else {
            item.endX = item.height;
            item.endY = item.speed;
         }
      }

   }

   public static void setReady(ItemMenuScreen screen, boolean ready) {
      // Arms the deadline check in onPause.
      screen.timerActive = ready;
   }

   public static int getSelectedIndex(ItemMenuScreen screen) {
      return screen.selectedIndex;
   }

   /**
    * Sets the selection to 0, whatever index is passed.
    */
   public static void resetSelection(ItemMenuScreen screen, int index) {
      screen.selectedIndex = 548 - 548;
   }

   /**
    * Clears expanded without changing any item's target, unlike toggleExpanded.
    */
   public static void collapse(ItemMenuScreen screen, boolean value) {
      screen.expanded = 612 - 612 != 0;
   }

   /**
    * Disables taps, whatever value is passed.
    */
   public static void disableSelection(ItemMenuScreen screen, boolean value) {
      screen.selectable = 308 - 308 != 0;
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other value.
    */
   private static int decodeMenuFlag(int value) {
      switch(value) {
      case 1:
         return 0x224 ^ 0x225;
      case 2:
         return 501 - 220 ^ 0x11b;
      case 3:
         return 420 - 178 ^ 0xf1;
      case 4:
         return 718 - 300 ^ 0x1a6;
      case 5:
         return 717 - 336 ^ 0x178;
      default:
         return 0x26 ^ 0x26;
      }
   }

   // Unmasks the data and splits it into length-prefixed strings stored from the given offset.
   private static void decodeStrings14(String data, int key, String[] table, int offset) {
      char[] chars = data.toCharArray();

      // Each char is XORed with the key and with one of seven masks, chosen by its position modulo
      // 7.
      for(int i = 504 - 418 ^ 0x56; i < chars.length; ++i) {
         int mask;
         switch(i % (867 - 860)) {
         case 0:
            mask = 47483 - 823;
            break;
         case 1:
            mask = 22671 - 3 ^ 0x66;
            break;
         case 2:
            mask = 4811 - 450 ^ 0x140;
            break;
         case 3:
            mask = 18327 - 288;
            break;
         case 4:
            mask = 34609 - 167;
            break;
         case 5:
            mask = 38648 - 385;
            break;
         default:
            mask = 0x19a ^ 0xda85;
            break;
         }

         chars[i] ^= key ^ mask;
      }

      // Each entry is one char holding its length followed by that many chars. Entries go into
      // consecutive slots from offset, and each one is interned.
      int pos = 0x11e ^ 0x11e;
      int index = offset;
      while (pos < chars.length) {
         char length = chars[pos];
         pos++;
         table[index] = new String(chars, pos, length).intern();
         pos += length;
         index++;
      }
   }

   /** The command that starts the round, until the round starts. */
   public MenuItem5 pendingAction;
   /** The centre and right commands kept while the round's buttons are shown. */
   public MenuItem5 savedDefault;
   public MenuItem5 savedMenu;
}
