/*
 * A command task that ends the owner's game if it is finished, and otherwise clears the owner's
 * messages, queue, menus, selection and pending data, then restarts the level.
 */
package dorrara;

public final class ResetGameListener implements Task {
   private GameState2 owner;

   public ResetGameListener(GameState2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (this.owner.finished) {
         this.owner.finishGame();
      } else {
         this.owner.messages.removeAllElements();
         this.owner.selectedItem = null;
         // The previous menu is reset to the owner's default before the level is reset.
         GameState2.previousMenu = this.owner.defaultMenu;
         this.owner.resetLevel();
         Game.currentScreen.clearState();
         this.owner.queue.removeAllElements();
         GameState2.setMenu(this.owner, null);
         GameState2.setSelection(this.owner, null);
         this.owner.pendingLevel = null;
         GameState2.activeDialog = null;
         // pendingId goes back to 0, pendingFlag to 1, and the owner is no longer busy.
         this.owner.pendingId = 408 - 270 ^ 0x8a;
         this.owner.pendingFlag = 804 - 803;
         this.owner.busy = (0xbd ^ 0xbd) != 0;
      }

   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other value.
    */
   private static int decodeResetCode(int value) {
      switch(value) {
      case 1:
         return 906 - 905;
      case 2:
         return 129 - 84 ^ 0x2f;
      case 3:
         return 806 - 468 ^ 0x151;
      case 4:
         return 281 - 277;
      case 5:
         return 904 - 899;
      default:
         return 0x12 ^ 0x12;
      }
   }
}
