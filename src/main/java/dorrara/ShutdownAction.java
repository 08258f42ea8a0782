/*
 * Task that, when run, closes the game menu through Game.closeMenu and then resets the game
 * through Game.resetGame, in that order.
 */
package dorrara;

public final class ShutdownAction implements Task {
   private ConnectTask owner;

   public ShutdownAction(ConnectTask holder) {
      this.owner = holder;
   }

   @Override
   public final void execute() {
      ConnectTask holder = this.owner;
      Game.closeMenu();
      Game.resetGame();
   }

   private static int mapCode(int code) {
      switch(code) {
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
