/*
 * A task that draws the board's item at a fixed index into a fixed cell, both captured at
 * construction, instead of drawing at the cursor.
 */
package dorrara;

public final class PlaceItemAction implements Task {
   private Board board;
   private final int index;
   private final int cell;

   public PlaceItemAction(Board board, int index, int cell) {
      this.board = board;
      this.index = index;
      this.cell = cell;
   }

   @Override
   public final void execute() {
      // The cell becomes pixels at 18 per column and row; with 4 columns, cell 9 draws at (18,
      // 36).
      Board.drawItemAt(this.board, Board.itemAt(this.board, this.index), this.cell % this.board.columns * 18, this.cell / this.board.columns * 18);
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
