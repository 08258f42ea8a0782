/*
 * Keeps four persistent quick-action slots, each holding a mode number from 0 to 16, and lets the
 * player edit them through the game menu and fire them later. Menu items carry BootThread
 * instances whose action code decides what execute() does. Action 1 lists the slots, actions
 * 10..13 open the mode list for slot action-10, and actions 20..23 store the chosen mode (extra)
 * into slot action-20, then save and redraw the slot list. When started as a thread, run() fires
 * the mode stored in slot action-1 through runAction. The slot values live in the shared static
 * storedValues array, loaded from a record store once in the static initializer and rewritten
 * after every edit.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class BootThread extends Thread implements Task {
   /**
    * Action code that routes both execute() and run(): 1, 10..13 and 20..23 for execute(); 1..4
    * (slot action-1) for run().
    */
   private final int action;
   /**
    * Mode index picked in the mode list; only the private constructor sets it, from showLevelMenu.
    */
   private int extra;
   public static final int MODE_COUNT = 4;
   private static final int STATE_IDLE = 0x1;
   private static final int LIMIT_LOW = 0xa;
   private static final int LIMIT_HIGH = 0x14;
   private static final String keyName;
   private static final byte DEFAULT_MODE = 0x2;
   private static final String[] menuLabels;
   public static final String[] hintTexts;
   public static final String[] labels;
   /**
    * Four slot values, each an index into menuLabels; an unset slot holds 0, which runAction
    * treats as no action.
    */
   private static final int[] storedValues;
   /**
    * Menu row remembered when a mode list opens, so the slot list can put the cursor back on the
    * edited slot.
    */
   private static int lastSelection;
   /**
    * Strings filled by decodeInto in the static initializer and read by fixed index;
    * stringTable[0] names the record store.
    */
   private static final String[] stringTable;

   public BootThread(int action) {
      this.action = action;
   }

   private BootThread(int action, int extra) {
      this.action = action;
      this.extra = extra;
   }

   public static Vector buildMenu() {
      Vector vector = new Vector();
      // Single entry point: its BootThread has action 1, so choosing it opens the slot list.
      vector.addElement(new MenuItem5(stringTable[(507 - 51 ^ 0x136) - (307 - 230 ^ 0xb0)], new BootThread((13 - 2 ^ 0xa))));
      return vector;
   }

   @Override
   public final void execute() {
      if(this.action == (0x25 ^ 0x24)) {
         showMainMenu();
      } else {
         int menuIndex = this.action - (0xe2 ^ 0xe8);
         if(isValidIndex(menuIndex)) {
            showLevelMenu(menuIndex);
         } else {
            int settingIndex = this.action - (560 - 540);
            if(isValidIndex(settingIndex)) {
               setSetting(settingIndex, this.extra);
               // Once the new value is stored, it is persisted and the slot list is rebuilt before
               // the remembered row is restored; the rebuild resets the menu items, hence the
               // refresh afterwards.
               ItemListPainter.clearSelection();
               saveSettings();
               showMainMenu();
               if(Game.menu != null) {
                  Game.menu.selectedIndex = lastSelection;
                  Game.menu.refresh();
               }

            }
         }
      }
   }

   @Override
   public final void run() {
      // A thread built with action 1..4 fires slot 0..3; any other action fails isValidIndex and
      // does nothing.
      int i = this.action - (233 - 230 ^ 0x2);
      if(isValidIndex(i)) {
         runAction(getSetting(i));
      }
   }

   private static void showMainMenu() {
      if(Game.menu != null) {
         Vector vector = new Vector();

         for(int i = 748 - 307 ^ 0x1b9; i < (918 - 437 ^ 0x1e5); ++i) {
            int value = getSetting(i);
            // Label is stringTable[2] + 1-based slot number + stringTable[3] + stored mode name;
            // for example, slot i=2 holding mode 5 shows number 3 with menuLabels[5] and carries
            // action 12, which opens that slot's mode list.
            vector.addElement(new MenuItem5(stringTable[(0x1ac ^ 0x10) - (1397 - 955)] + (i + (7 - 6)) + stringTable[(399 - 218 ^ 0x1c8) - (485 - 314 ^ 0x1d1)] + menuLabels[value], new BootThread((482 - 81 ^ 0x19b) + i)));
         }

         Game.menu.setItems(vector, 0x197 ^ 0x194);
      }
   }

   private static void showLevelMenu(int group) {
      if(Game.menu != null) {
         // Saved here because execute() restores it after the slot list is rebuilt.
         lastSelection = Game.menu.selectedIndex;
         Vector vector = new Vector();

         for(int i = 0x71 ^ 0x71; i < menuLabels.length; ++i) {
            // Row i of slot group becomes action 20+group with extra i; for example, slot 1, row 6
            // gives BootThread(21, 6), which execute() turns into setSetting(1, 6).
            vector.addElement(new MenuItem5(menuLabels[i], new BootThread((0xd5 ^ 0xc1) + group, i)));
         }

         Game.menu.setItems(vector, 315 - 312);
      }
   }

   /**
    * Mode 0 and any value outside 1..16 match no case and do nothing; any Throwable from the
    * started work is caught and logged with stringTable[4], so a failing action never escapes to
    * the caller.
    */
   private static void runAction(int action) {
      try {
         switch(action) {
         case 1:
            (new BotThread()).execute();
            break;
         case 2:
            if(Game.world != null && Game.world.player != null) {
               Game.world.player.toggle();
            }
            break;
         case 3:
            (new LoaderThread(571 - 87 ^ 0x1e6)).execute();
            break;
         case 4:
            (new LoaderThread(0x32f ^ 0x32c)).execute();
            break;
         case 5:
            (new LoaderThread(836 - 483 ^ 0x165)).execute();
            break;
         case 6:
            (new LoaderThread(803 - 369 ^ 0x1b7)).execute();
            break;
         case 7:
            showKeyHint();
            break;
         case 8:
         case 9:
         case 10:
         case 11:
            // Modes 8..11 map to checkRow arguments 1..4 (action minus 7).
            CellRecordStore.checkRow(action - (156 - 147 ^ 0xe));
            break;
         case 12:
            (new TaskRunner(395 - 393, 181 - 14 ^ 0xaf)).execute();
            break;
         case 13:
            (new TaskRunner(363 - 361, 577 - 436 ^ 0x88)).execute();
            break;
         case 14:
            (new TaskRunner(772 - 770, 0x336 ^ 0x330)).execute();
            break;
         case 15:
            (new TaskRunner(0x362 ^ 0x360, 0x20e ^ 0x209)).execute();
            break;
         case 16:
            (new TaskRunner(0x3c9 ^ 0x3cb, 0x26b ^ 0x261)).execute();
         }
      } catch (Throwable e) {
         GameHelper.logMessage(stringTable[(996 - 285 ^ 0x84) - (0x3d5 ^ 0x202) ^ (529 - 473 ^ 0x50)]);
      }

   }

   /**
    * Chooses one of three sendTriple calls by the current level: level 9 or 111 sends (0,4,4);
    * levels 0..8, 70, 110 and 201 send (31,4,4); any other level sends (23,4,4).
    */
   private static void showKeyHint() {
      short i = TileMap2.currentLevel;
      if(i == (0x3d3 ^ 0x3da) || i == (0x13d ^ 0x152)) {
         PacketSender.getInstance().sendTriple(0x95 ^ 0x95, 518 - 211 ^ 0x137, 0x3e8 ^ 0x3ec);
         return;
      }

      // For example, level 50 is none of 70, 110 or 201 and is above 8, so it sends (23,4,4);
      // level 5 is inside 0..8 and falls through to the last call.
      if(i != (700 - 630) && i != (371 - 314 ^ 0x57) && i != (0x3a ^ 0xf3) && (i < 0 || i > (0x263 ^ 0x26b))) {
         PacketSender.getInstance().sendTriple(127 - 71 ^ 0x2f, 267 - 263, 592 - 230 ^ 0x16e);
         return;
      }

      PacketSender.getInstance().sendTriple(0x25e ^ 0x241, 0x2cb ^ 0x2cf, 575 - 86 ^ 0x1ed);
   }

   public static int getSetting(int index) {
      // An out-of-range slot reads as 0, the same as an empty slot.
      return isValidIndex(index)?storedValues[index]:0x2d8 ^ 0x2d8;
   }

   private static void setSetting(int index, int value) {
      if(isValidIndex(index)) {
         // Clamping keeps every stored value a valid menuLabels index; a bad mode becomes 0
         // instead of being stored.
         storedValues[index] = clampIndex(value);
      }

   }

   private static boolean isValidIndex(int index) {
      // Valid slots are 0..3.
      return index >= 0 && index < (523 - 270 ^ 0xf9)?(101 - 36 ^ 0x40) != 0:396 - 396 != 0;
   }

   private static int clampIndex(int index) {
      return index >= 0 && index < menuLabels.length?index:0x198 ^ 0x198;
   }

   /**
    * Maps values from the headerless layout: 0..7 are kept, 8..11 become 0, 12..15 drop by 4 to
    * 8..11, 16..19 drop by 4 to 12..15, and anything else becomes 0. For example, 14 becomes 10
    * and 9 becomes 0.
    */
   private static int normalizeValue(int value) {
      if(value >= 0 && value <= 24 - 17) {
         return value;
      } else if(value >= 795 - 787 && value <= 278 - 267) {
         return 460 - 460;
      } else if(value >= (0x1e1 ^ 0x1ed) && value <= (0xd9 ^ 0xd6)) {
         return value - (0x11b ^ 0x11f);
      } else {
         return value >= 923 - 907 && value <= 404 - 385?value - (0x11b ^ 0x11f):548 - 219 ^ 0x149;
      }
   }

   /**
    * Writes a 5-byte record: a header byte, then the four slot values. Any exception abandons the
    * write silently, while finally still closes the store.
    */
   private static void saveSettings() {
      RecordStore recordStore = null;

      try {
         recordStore = RecordStore.openRecordStore(stringTable[572 - 184 ^ 0x171 ^ 468 - 223], (0x178 ^ 0x179) != 0);
         byte[] bytes = new byte[918 - 913];
         // Header value 2 marks the current layout; loadSettings checks it before trusting bytes
         // 1..4.
         bytes[0x3c8 ^ 0x3c8] = (byte)(0x5c ^ 0x5e);

         for(int i = 22 - 22; i < 397 - 393; ++i) {
            // Slot values are at most 16, so the byte cast loses nothing.
            bytes[i + (52 - 51)] = (byte)storedValues[i];
         }

         // Only record id 1 is ever rewritten; it is the id RMS gives the first record added to an
         // empty store.
         if(recordStore.getNumRecords() > 0) {
            recordStore.setRecord(846 - 845, bytes, 723 - 481 ^ 0xf2, bytes.length);
         } else {
            recordStore.addRecord(bytes, 0x306 ^ 0x306, bytes.length);
         }
      } catch (Exception e) {
         return;
      } finally {
         closeStore(recordStore);
      }

   }

   /**
    * If the store has no record or the record is empty, the slots keep their current values. A
    * current-layout record is copied directly; any other record is read as old values and written
    * back after the store is closed. Any exception resets all slots to 0.
    */
   private static void loadSettings() {
      RecordStore recordStore = null;
      boolean needsSave = false;

      try {
         recordStore = RecordStore.openRecordStore(stringTable[1217 - 769 - (878 - 599) ^ (963 - 457 ^ 0x153)], (0x32c ^ 0x32d) != 0);
         if(recordStore.getNumRecords() <= 0) {
            return;
         }

         byte[] bytes = recordStore.getRecord(0x32 ^ 0x33);
         if(bytes == null || bytes.length == 0) {
            return;
         }

         if(bytes.length >= (0x220 ^ 0x225) && bytes[0x307 ^ 0x307] == (688 - 444 ^ 0xf6)) {
            for(int i = 0x1e ^ 0x1e; i < (0x27 ^ 0x23); ++i) {
               // Masking with 255 undoes byte sign extension before clamping; for example, byte -1
               // becomes 255, which clampIndex turns into 0.
               storedValues[i] = clampIndex(bytes[i + (0x366 ^ 0x367)] & (0x33b ^ 0x3c4));
            }

            return;
         }

         // older record layout without header: convert and write back in the current layout
         for(int i = 0x276 ^ 0x276; i < 191 - 187; ++i) {
            // Bytes missing from a short record count as 0.
            int value = i < bytes.length ? bytes[i] & (0x157 ^ 0x1a8) : 0x1c ^ 0x1c;
            storedValues[i] = normalizeValue(value);
         }

         // A flag is set instead of saving here, so this store is closed in finally before
         // saveSettings opens it again.
         needsSave = true;
      } catch (Exception e) {
         resetSettings();
      } finally {
         closeStore(recordStore);
      }

      if(needsSave) {
         saveSettings();
      }

   }

   /**
    * Every slot goes back to mode 0.
    */
   private static void resetSettings() {
      for(int i = 0x2ec ^ 0x2ec; i < (486 - 251 ^ 0xef); ++i) {
         storedValues[i] = 440 - 401 ^ 0x27;
      }

   }

   /**
    * The store is null when opening failed; close errors are ignored so cleanup never throws.
    */
   private static void closeStore(RecordStore recordStore) {
      try {
         if(recordStore != null) {
            recordStore.closeRecordStore();
         }
      } catch (RecordStoreException e) {
         ;
      }

   }

   /**
    * Returns 1..5 unchanged for those inputs and 0 for anything else.
    */
   private static int codeForIndex(int table) {
      switch(table) {
      case 1:
         return 371 - 290 ^ 0x50;
      case 2:
         return 437 - 125 ^ 0x13a;
      case 3:
         return 976 - 973;
      case 4:
         return 897 - 444 ^ 0x1c1;
      case 5:
         return 581 - 466 ^ 0x76;
      default:
         return 0x192 ^ 0x192;
      }
   }

   // unpacks length-prefixed strings from an xor-encoded buffer into out, starting at offset
   private static void decodeInto(String packed, int key, String[] out, int offset) {
      char[] chars = packed.toCharArray();
      for(int i = 0x1a0 ^ 0x1a0; i < chars.length; ++i) {
         int mask;
         // Each char is XORed with the key and one of seven masks chosen by its position mod 7, so
         // the same key decodes differently at each position.
         switch(i % (379 - 372)) {
         case 0:
            mask = 31979 - 182 ^ 0x8f;
            break;
         case 1:
            mask = 0x2f8 ^ 0xf405;
            break;
         case 2:
            mask = 59255 - 552;
            break;
         case 3:
            mask = 58022 - 628;
            break;
         case 4:
            mask = 60250 - 494 ^ 0x1e4;
            break;
         case 5:
            mask = 26511 - 411;
            break;
         default:
            mask = 0x145 ^ 0xdf08;
            break;
         }
         chars[i] ^= key ^ mask;
      }

      int pos = 812 - 812;
      int index = offset;
      // The decoded buffer is a run of records: one char giving the length, then that many chars.
      // Each record becomes an interned string stored at the next index from offset.
      while(pos < chars.length) {
         char length = chars[pos];
         pos++;
         out[index] = new String(chars, pos, length).intern();
         pos += length;
         index++;
      }
   }

   static {
      // stringTable gets 49 entries and is filled from index 0.
      decodeInto("", 800 - 85 ^ 47141 - 739, stringTable = new String[594 - 295 ^ 0x175 ^ (598 - 250 ^ 0x133)], (292 - 71 ^ 0x1e1) - (339 - 17 ^ 0x7e));
      int mask = (7552 - 225 ^ 0xb8) << 175 - 159 | 16248 - 16 ^ 0x1e0;
      keyName = stringTable[364 - 190 ^ 0x1b7 ^ (0x23c ^ 0x325)];
      String[] modeNames;
      (modeNames = new String[0xe4 ^ 0xf5])[522 - 522] = stringTable[(938 - 134 ^ 0x92) - (1017 - 72)];
      modeNames[546 - 151 ^ 0x18a] = stringTable[1366 - 368 ^ 0xf5 ^ 1753 - 964];
      modeNames[936 - 934] = stringTable[1183 - 613 - (232 - 105 ^ 0x17f) ^ (0xfb ^ 0x1c6)];
      modeNames[576 - 291 ^ 0x11e] = stringTable[1222 - 655 ^ 1563 - 988];
      modeNames[770 - 297 ^ 0x1dd] = stringTable[(0x3d9 ^ 0x1d0) - (0x3dc ^ 0x21c) ^ (666 - 315 ^ 0x11f)];
      modeNames[558 - 260 ^ 0x12f] = stringTable[(0x3bf ^ 0x3ec) - (0x356 ^ 0x31f)];
      modeNames[0x1e ^ 0x18] = stringTable[1506 - 763 - (0xef ^ 0x13c) ^ (0x113 ^ 0xc)];
      modeNames[519 - 512] = stringTable[0x1ed ^ 0xbc ^ 1264 - 915];
      modeNames[609 - 601] = stringTable[(0x8f ^ 0x29e) - (736 - 392) ^ (0x233 ^ 0x287)];
      modeNames[586 - 577] = stringTable[(870 - 440 ^ 0x15c) - (234 - 194) ^ (140 - 66 ^ 0x8e)];
      modeNames[228 - 71 ^ 0x97] = stringTable[794 - 40 ^ 0xc8 ^ (637 - 93 ^ 0x15)];
      modeNames[930 - 919] = stringTable[(1451 - 435 ^ 0x1d4) - (1252 - 461 ^ 0x10b)];
      modeNames[788 - 776] = stringTable[(0x326 ^ 0x16b) - (1194 - 203 ^ 0x1e3)];
      modeNames[136 - 123] = stringTable[(821 - 71 ^ 0x69) - (0xbf ^ 0x1f8) ^ (250 - 49 ^ 0x19b)];
      modeNames[562 - 191 ^ 0x17d] = stringTable[1573 - 990 - (820 - 548) ^ 422 - 130];
      modeNames[0x177 ^ 0x178] = stringTable[0x14c ^ 0x260 ^ (0x16c ^ 0x254)];
      modeNames[910 - 894] = stringTable[(782 - 73 ^ 0x5a) - (113 - 61 ^ 0x91) ^ 1487 - 992];
      menuLabels = modeNames;
      String[] hints;
      (hints = new String[0x177 ^ 0x166])[191 - 53 ^ 0x8a] = "";
      hints[0x220 ^ 0x221] = stringTable[1508 - 625 ^ 1625 - 756];
      hints[967 - 965] = stringTable[(388 - 269 ^ 0x17b) - (0x1e6 ^ 0x1d2) ^ (567 - 496 ^ 0x88)];
      hints[113 - 93 ^ 0x17] = stringTable[0xd5 ^ 0x2d7 ^ (1143 - 387 ^ 0xee)];
      hints[0x88 ^ 0x8c] = stringTable[1766 - 918 ^ 1579 - 738];
      hints[0x3c ^ 0x39] = stringTable[0x397 ^ 0x27f ^ (0x124 ^ 0xd4)];
      hints[997 - 991] = stringTable[703 - 235 ^ 0x180 ^ (587 - 281 ^ 0x17c)];
      hints[0x33d ^ 0x33a] = stringTable[(1202 - 338 ^ 0x4e) - (518 - 78 ^ 0xcd) ^ (0xe4 ^ 0x146)];
      hints[248 - 240] = stringTable[(0x27b ^ 0x3a6) - (129 - 57 ^ 0x15b) ^ (0x25a ^ 0x28c)];
      hints[385 - 116 ^ 0x104] = stringTable[(0x3a7 ^ 0x9b) - (0x12 ^ 0x332)];
      hints[366 - 356] = stringTable[720 - 525 ^ 670 - 447];
      hints[192 - 140 ^ 0x3f] = stringTable[1293 - 709 - (713 - 365) ^ (797 - 394 ^ 0x163)];
      hints[497 - 369 ^ 0x8c] = stringTable[852 - 725 - (0x1bb ^ 0x1d5)];
      hints[157 - 144] = stringTable[780 - 584 ^ (925 - 468 ^ 0x110)];
      hints[0x3c0 ^ 0x3ce] = stringTable[147 - 50 - (417 - 261 ^ 0xdf)];
      hints[0x172 ^ 0x17d] = stringTable[(0x29c ^ 0xaa) - (592 - 344 ^ 0x16d) ^ (0x3b3 ^ 0x30d)];
      hints[853 - 837] = stringTable[0x3b1 ^ 0x2b9 ^ (0x22c ^ 0x304)];
      hintTexts = hints;
      String[] labelTexts;
      (labelTexts = new String[563 - 155 ^ 0x189])[151 - 67 ^ 0x54] = "";
      labelTexts[685 - 684] = stringTable[(52 - 33 ^ 0xb9) - (908 - 888) ^ 940 - 757];
      labelTexts[814 - 376 ^ 0x1b4] = stringTable[831 - 363 - (0x3c5 ^ 0x277)];
      labelTexts[0x247 ^ 0x244] = stringTable[635 - 262 - (534 - 290) ^ (296 - 105 ^ 0x1d)];
      labelTexts[468 - 369 ^ 0x67] = stringTable[(1134 - 218 ^ 0x1f0) - (1069 - 493)];
      labelTexts[365 - 101 ^ 0x10d] = stringTable[(548 - 433 ^ 0x26) - (0x1cf ^ 0x1fc) ^ 473 - 466];
      labelTexts[354 - 302 ^ 0x32] = stringTable[(487 - 147 ^ 0xb6) - (677 - 179 ^ 0x13b) ^ 1067 - 748];
      labelTexts[952 - 945] = stringTable[(0x27c ^ 0x37e) - (723 - 624) ^ (0xd3 ^ 0x6b)];
      labelTexts[970 - 962] = stringTable[(1305 - 402 ^ 0x18f) - (671 - 191)];
      labelTexts[634 - 367 ^ 0x102] = stringTable[(0x390 ^ 0x2a1) - (823 - 722) ^ 714 - 485];
      labelTexts[152 - 142] = stringTable[967 - 44 - (692 - 249) ^ (0x29f ^ 0x355)];
      labelTexts[454 - 319 ^ 0x8c] = stringTable[927 - 375 - (585 - 215 ^ 0x8f)];
      labelTexts[484 - 472] = stringTable[234 - 169 ^ 0x135 ^ 426 - 82];
      labelTexts[0x2e2 ^ 0x2ef] = stringTable[(0xed ^ 0x134) - (334 - 285) ^ 620 - 231];
      labelTexts[0x298 ^ 0x296] = stringTable[(0x10f ^ 0xd9) - (399 - 338) ^ (954 - 464 ^ 0x5d)];
      labelTexts[582 - 567] = stringTable[(0x3bc ^ 0x264) - (643 - 220 ^ 0xef) ^ (948 - 499 ^ 0x17e)];
      labelTexts[695 - 679] = stringTable[672 - 203 - (0x22d ^ 0x2ab) ^ (0x72 ^ 0x10d)];
      labels = labelTexts;
      storedValues = new int[53 - 49];
      // Must run last: clampIndex reads menuLabels.length, and the store name comes from
      // stringTable.
      loadSettings();
   }
}
