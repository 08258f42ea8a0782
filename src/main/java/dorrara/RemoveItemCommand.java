/*
 * A Task that returns the item to the owner's inventory, clears the owner's selected slot, then
 * resets the selection.
 */
package dorrara;

public final class RemoveItemCommand implements Task {

   private GameState2 owner;
   private final GameItem item;

   public RemoveItemCommand(GameState2 owner, GameItem item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void execute() {
      owner.inventory.addElement(item);
      // The slot is cleared while selectedSlot still names it, which is why this comes before
      // setSelection(-1).
      GameState2.getSlots(owner)[owner.selectedSlot] = null;
      owner.setSelection(-1);
   }

   private static int mapIndex(int value) {
      switch (value) {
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
