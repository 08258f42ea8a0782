/*
 * A task that takes back the item under the board's cursor: it appends the item to the board's
 * inventory, sets the cursor's slot to null and then refreshes the board.
 */
package dorrara;

public final class RemoveTileAction implements Task {
   private Board board;
   private final GameItem item;

   public RemoveTileAction(Board board, GameItem item) {
      this.board = board;
      this.item = item;
   }

   @Override
   public final void execute() {
      this.board.inventory.addElement(this.item);
      // The slot is cleared only after the item is stored, so the item is held in the inventory
      // before the board drops it.
      Board.slots(this.board)[this.board.cursor] = null;
      this.board.refresh(-20 - 113 ^ 132);
   }

   private static int indexOrZero(int index) {
      switch (index) {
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
