/*
 * A task that selects the first entry of the scene's main menu with mode byte 1; the constructor
 * ignores its state argument, so every instance acts the same.
 */
package dorrara;

public final class ResetViewAction implements Task {
   public ResetViewAction(GameState2 state) {
   }

   @Override
   public final void execute() {
      Game.scene.mainMenu.selectItem(0, (byte)1);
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
