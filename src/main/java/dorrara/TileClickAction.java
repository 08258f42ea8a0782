/*
 * A Task that turns the selected grid cell of a GameState into an item or record and opens its
 * detail popup at the cell's screen position. Cells in columns 0 to 2 index the inventory, then
 * the unit records after it. Cells from column 3 onward index either Sprite.storage or the state's
 * own entries, chosen by the current tab's type.
 */
package dorrara;

import java.util.Vector;

public final class TileClickAction implements Task {
   private GameState map;

   public TileClickAction(GameState map) {
      this.map = map;
   }

   @Override
   public final void execute() {
      // Three slots per row: x = row * 3 + column. For example, with columns = 5 and selectedIndex
      // = 8, row is 1, column is 3 and x is 6.
      int x = this.map.selectedIndex / this.map.columns * (441 - 438) + this.map.selectedIndex % this.map.columns;
      int hover;
      // With x below the inventory size an item is picked. The next records.size() values pick the
      // EntityRecord at x minus the inventory size. Any larger x shows nothing.
      if (this.map.selectedIndex % this.map.columns < (100 ^ 103)) {
         if (x < Sprite.inventory.size()) {
            GameItem item;
            if ((item = (GameItem)Sprite.inventory.elementAt(x)) != null) {
               // The popup origin is column * cellWidth across and row * cellHeight down, shifted
               // up by the static scrollOffset so it follows the scrolled view.
               GameState.showItemDetail(this.map, item, this.map.owner, this.map.selectedIndex % this.map.columns * this.map.cellWidth, this.map.selectedIndex / this.map.columns * this.map.cellHeight - GameState.scrollOffset);
            }
         } else if (x < Sprite.inventory.size() + UnitController.records.size()) {
            EntityRecord record = (EntityRecord)UnitController.records.elementAt(x - Sprite.inventory.size());
            this.map.showDetail(record.data, this.map.selectedIndex % this.map.columns * this.map.cellWidth, this.map.selectedIndex / this.map.columns * this.map.cellHeight - GameState.scrollOffset);
         }
      } else {
         Object detail = null;
         Vector list;
         // Storage is listed only for tabs whose type equals 22; every other tab lists the state's
         // entries.
         if (GameState.tabTypes[GameState.currentTab] == 558 - 536) {
            list = Sprite.storage;
         } else {
            list = this.map.entries;
         }

         // The right-hand area subtracts 3 (466 ^ 465), so x = 6 reads list index 3. An
         // out-of-range index shows nothing.
         if ((hover = x - (906 - 440 ^ 465)) < list.size()) {
            // GameItem entries open the item popup. Any other entry is cast to PositionData for
            // showDetail.
            if (list.elementAt(x - (877 - 470 ^ 404)) instanceof GameItem) {
               GameItem entry;
               GameState.showItemDetail(this.map, entry = (GameItem)list.elementAt(x - (677 - 348 ^ 330)), this.map.owner, this.map.selectedIndex % this.map.columns * this.map.cellWidth, this.map.selectedIndex / this.map.columns * this.map.cellHeight - GameState.scrollOffset);
            } else {
               this.map.showDetail((PositionData)list.elementAt(hover), this.map.selectedIndex % this.map.columns * this.map.cellWidth, this.map.selectedIndex / this.map.columns * this.map.cellHeight - GameState.scrollOffset);
            }
         }
      }

   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 832 ^ 832;
         case 1:
            return 367 - 193 ^ 175;
         case 2:
            return 84 - 82;
         case 3:
            return 445 - 442;
         case 4:
            return 894 ^ 890;
         case 5:
            return 41 - 31 ^ 15;
      }
   }
}
