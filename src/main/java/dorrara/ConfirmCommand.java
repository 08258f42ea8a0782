/*
 * A task that, when run, switches the owning canvas's panel to mode 1 and then ends the current
 * dialog through Game.
 */
package dorrara;

public final class ConfirmCommand implements Task {
   private GameCanvas owner;

   public ConfirmCommand(GameCanvas owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.panel.setMode(1);
      Game.finishDialog();
   }

   /**
    * Passes 1 through 5 through unchanged and maps anything else, such as -1, to 0.
    */
   private static int mapIndex(int index) {
      switch(index) {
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
