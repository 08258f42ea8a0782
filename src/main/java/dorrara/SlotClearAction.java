/*
 * A task that sets one board slot to -1 and then closes the menu, so the slot changes before the
 * menu goes away.
 */
package dorrara;

public final class SlotClearAction implements Task {
   private GameCanvas game;
   private final int slot;

   public SlotClearAction(GameCanvas game, int slot) {
      this.game = game;
      this.slot = slot;
   }

   @Override
   public final void execute() {
      this.game.board.setSlot(this.slot, -1);
      Game.closeMenu();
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
