/*
 * Deferred task that places a game item's stat text on the board at the pixel position of one grid
 * cell.
 */
package dorrara;

public final class PlaceCellAction implements Task {
   private Board board;
   private final GameItem cell;
   private final int index;

   public PlaceCellAction(Board board, GameItem cell, int index) {
      this.board = board;
      this.cell = cell;
      this.index = index;
   }

   @Override
   public final void execute() {
      // The index is row-major over board.columns with 18-pixel cells; e.g. 5 columns and index 7
      // give (36, 18).
      Board.placeCell(
         this.board,
         this.cell.getStatText(),
         this.index % this.board.columns * 18,
         this.index / this.board.columns * 18
      );
   }

   private static int mapCode(int val) {
      switch (val) {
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
