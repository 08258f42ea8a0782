/*
 * Scans the shared sprite entry list for items that match a mode's pair of keywords and sends a
 * packet for each match, then pauses and clears the menu state. applyModeFilter picks two entries
 * from the decoded table by mode and copies Sprite.entries. It looks each GameItem's template up
 * in the first array held by GameAssets.monsters, and keeps the item only if the row's size code
 * passes fixed bounds, isRelevantCode and matchesKeywords. Each Vector is copied under its own
 * lock by toArraySnapshot, so the loops run and send packets without holding that lock. The static
 * block fills the table, and every lookup depends on that.
 */
package dorrara;

import java.util.Vector;

public final class GameHelper {
   /**
    * Five slots filled by decodeStrings; slots 0 to 3 serve as keywords and slot 4 is appended to
    * the searched text for special tiles.
    */
   private static final String[] decodedStrings = new String[5];

   static {
      decodeStrings("", 6164, decodedStrings, 0);
      int i = 0x22527a6e;
   }

   private GameHelper() {
   }

   /**
    * Modes 1 to 4 each pair two table slots, for example mode 3 uses slots 0 and 2; any other mode
    * returns at once, before the record store is touched or anything is sent.
    */
   public static void applyModeFilter(int mode) {
      String keyword;
      String keyword2;
      switch (mode) {
         case 1:
            keyword = decodedStrings[0];
            keyword2 = decodedStrings[1];
            break;
         case 2:
            keyword = decodedStrings[2];
            keyword2 = decodedStrings[1];
            break;
         case 3:
            keyword = decodedStrings[0];
            keyword2 = decodedStrings[2];
            break;
         case 4:
            keyword = decodedStrings[0];
            keyword2 = decodedStrings[3];
            break;
         default:
            return;
      }

      // Runs before the null check on Sprite.entries, so a valid mode always touches the row even
      // when there is nothing to scan.
      CellRecordStore.touchRow(mode);
      if (Sprite.entries == null) {
         return;
      }
      // The first -507 packet in one call carries 0 and each later one carries 1.
      int firstSend = 0;
      Object[] snapshot = toArraySnapshot(Sprite.entries);
      for (int idx = 0; idx < snapshot.length; idx++) {
         Object o = snapshot[idx];
         if (o instanceof GameItem) {
            GameItem item = (GameItem) o;
            StatusData status = findEntryByRef(item);
            // sizeX must be below 13 (594 - 581), and categories 0, 2 (954 - 952) and 3 (600 -
            // 597) are excluded before the costlier code and keyword checks run.
            if (status != null
                    && status.sizeX < 594 - 581
                    && item.category != 0
                    && item.category != 954 - 952
                    && item.category != 600 - 597
                    && isRelevantCode(status.sizeX)
                    && matchesKeywords(item, keyword, keyword2)) {
               PacketSender.getInstance().sendShortFlush6(item.cost);
               // 761 - 753 is 8, so only rows with sizeX 8 get the extra packet after the cost
               // packet.
               if (status.sizeX == 761 - 753) {
                  PacketSender.getInstance()
                          .sendShortByteInt(-507, (byte) 0, firstSend != 0 ? 1 : 0);
                  firstSend = 1;
               }
            }
         }
      }

      // The pause, the menu deactivation and the cleared pending item happen whether or not any
      // item matched.
      sleep(200L);
      if (Game.menu != null) {
         Game.menu.active = false;
      }

      Game.pendingItem = null;
   }

   /**
    * Codes 0, 1, 2 and 8 to 12 pass outright; any other code passes only when it equals 3 plus the
    * player's classId, so classId 2 accepts code 5. Without a world or player such codes fail.
    */
   private static boolean isRelevantCode(int code) {
      if (code != 0
              && code != 1
              && code != 2
              && code != 8
              && code != 9
              && code != 10
              && code != 11
              && code != 12) {
         GameCanvas canvas = Game.world;
         UnitController controller = canvas == null ? null : canvas.player;
         return controller != null && code == 3 + controller.classId;
      } else {
         return true;
      }
   }

   /**
    * Builds lowercase text per TileInfo option from its label for item.variant, its value text
    * and, if special, slot 4. It returns true only when keyword occurs in some option and keyword2
    * in some option, not necessarily the same one. A null item or options list gives false.
    */
   private static boolean matchesKeywords(GameItem item, String keyword, String keyword2) {
      if (item != null && item.options != null) {
         int keywordFound = 0;
         int keyword2Found = 0;
         Object[] snapshot = toArraySnapshot(item.options);

         for (int idx = 0; idx < snapshot.length; idx++) {
            Object o = snapshot[idx];
            if (o instanceof TileInfo) {
               TileInfo tile = (TileInfo) o;
               String haystack =
                       (
                               tile.getLabel(item.variant)
                                       + tile.getValueText()
                                       + (tile.isSpecial()
                                       ? decodedStrings[4]
                                       : "")
                       ).toLowerCase();
               if (haystack.indexOf(keyword) >= 0) {
                  keywordFound = 1;
               }

               if (haystack.indexOf(keyword2) >= 0) {
                  keyword2Found = 1;
               }
            }
         }

         return keywordFound != 0 && keyword2Found != 0;
      } else {
         return false;
      }
   }

   /**
    * Messages are dropped when no log writer is set.
    */
   public static void logMessage(String message) {
      if (Game.logWriter != null) {
         Game.log(message);
      }
   }

   /**
    * On interruption the thread's interrupt flag is set again, so callers further up can still see
    * it, and the method returns early.
    */
   public static void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   /**
    * A null Vector yields an empty array so callers loop without a null check; size and copy
    * happen under the Vector's monitor so they agree.
    */
   private static Object[] toArraySnapshot(Vector vector) {
      if (vector == null) {
         return new Object[0];
      } else {
         Object[] snapshot;
         synchronized (vector) {
            snapshot = new Object[vector.size()];
            vector.copyInto(snapshot);
            return snapshot;
         }
      }
   }

   /**
    * Requires the first element of GameAssets.monsters to be a StatusData[]; scans it linearly and
    * returns the first non-null row whose index equals the item's templateId, else null.
    */
   private static StatusData findEntryByRef(GameItem item) {
      if (item == null) {
         return null;
      } else {
         Object[] snapshot = toArraySnapshot(GameAssets.monsters);
         if (snapshot.length != 0 && snapshot[0] instanceof StatusData[]) {
            StatusData[] rows = (StatusData[]) snapshot[0];

            for (int i = 0; i < rows.length; i++) {
               StatusData row = rows[i];
               if (row != null && row.index == item.templateId) {
                  return row;
               }
            }

            return null;
         } else {
            return null;
         }
      }
   }

   /**
    * Codes 1 to 5 map to themselves (4 and 5 via subtraction); all others give 0.
    */
   private static int codeToValue(int code) {
      switch (code) {
         case 1:
            return 1;
         case 2:
            return 2;
         case 3:
            return 3;
         case 4:
            return 931 - 927;
         case 5:
            return 186 - 181;
         default:
            return 0;
      }
   }

   // Unmasks the packed table: each entry is a length char followed by that many chars.
   private static void decodeStrings(String input, int key, String[] out, int start) {
      // Each char is XORed with key and a mask picked by position mod 7; out must have a slot from
      // start for every entry the input holds.
      char[] chars = input.toCharArray();

      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 0x320a;
               break;
            case 1:
               mask = 0x5762;
               break;
            case 2:
               mask = 0xf383;
               break;
            case 3:
               mask = 0xcf02;
               break;
            case 4:
               mask = 0x9c83;
               break;
            case 5:
               mask = 24398;
               break;
            default:
               mask = 0xe8f1;
         }

         chars[pos] ^= key ^ mask;
      }

      int pos = 0;

      int outIdx = start;

      while (pos < chars.length) {
         char len = chars[pos];
         out[outIdx] = new String(chars, ++pos, len).intern();
         pos += len;
         outIdx++;
      }
   }
}
