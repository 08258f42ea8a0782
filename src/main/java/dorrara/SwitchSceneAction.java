/*
 * A task that makes the pending next screen current and opens it with the scene's cursor index,
 * its highlighted value and the next screen's own background.
 */
package dorrara;

public final class SwitchSceneAction implements Task {
   @Override
   public final void execute() {
      // The assignment comes first, so the screen is already current while open runs; nextScreen
      // is left as it was.
      GameCanvas.currentScreen = GameCanvas.nextScreen;
      GameCanvas.currentScreen.open(Game.scene.cursorIndex, Game.scene.highlighted, GameCanvas.nextScreen.background);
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
