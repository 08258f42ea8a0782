/*
 * A command task that removes the item the player holds from the inventory, frees the player, and
 * clears the pending menu. The constructor ignores its argument.
 */
package dorrara;

public final class ResumeListener implements Task {
   public ResumeListener(MenuOpenAction action) {
   }

   @Override
   public final void execute() {
      Game.currentScreen.inventory.removeItem(Game.currentScreen.player.itemId);
      Game.currentScreen.player.busy = 273 - 273 != 0;
      Game.pendingMenu = null;
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other value.
    */
   private static int decodeResumeCode(int value) {
      switch(value) {
      case 1:
         return 0x24f ^ 0x24e;
      case 2:
         return 440 - 350 ^ 0x58;
      case 3:
         return 339 - 54 ^ 0x11e;
      case 4:
         return 874 - 870;
      case 5:
         return 0x11 ^ 0x14;
      default:
         return 0x3e4 ^ 0x3e4;
      }
   }
}
