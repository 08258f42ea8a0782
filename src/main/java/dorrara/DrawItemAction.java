/*
 * A task that draws an item's stat text at the board's current cursor, turning the linear cursor
 * index into pixel coordinates with 18-pixel cells.
 */
package dorrara;

public final class DrawItemAction implements Task {
   private Board board;
   private final GameItem item;

   public DrawItemAction(Board board, GameItem item) {
      this.board = board;
      this.item = item;
   }

   @Override
   public final void execute() {
      // Column is cursor mod columns and row is cursor divided by columns; with 5 columns, cursor
      // 7 draws at (36, 18).
      Board.drawItemAt(this.board, this.item.getStatText(), this.board.cursor % this.board.columns * 18, this.board.cursor / this.board.columns * 18);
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
