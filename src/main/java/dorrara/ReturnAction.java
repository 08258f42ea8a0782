/*
 * Task that sends the item's cost as a short, then returns the game to the menu.
 */
package dorrara;

public final class ReturnAction implements Task {

   public ReturnAction(ShowDialogTask dialog, GameItem item) {
      this.item = item;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().sendShortFlush7(this.item.cost);
      Game.returnToMenu();
   }

   private final GameItem item;
}
