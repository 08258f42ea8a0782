/*
 * A task that moves the board cursor to the grid cell holding the player, dividing the player's
 * coordinates by 16; a player at (40, 35) lands on cell (2, 2).
 */
package dorrara;

public final class CenterCameraAction implements Task {
   private GameCanvas game;

   public CenterCameraAction(GameCanvas game) {
      this.game = game;
   }

   @Override
   public final void execute() {
      this.game.board.setCursor(this.game.player.idX / 16, this.game.player.idY / 16);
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
