/*
 * A task that calls onShow on the global scene; the constructor ignores its screen argument, so
 * the target is always Game.scene.
 */
package dorrara;

public final class UpdateSceneAction implements Task {
   public UpdateSceneAction(PlayScreen screen) {
   }

   @Override
   public final void execute() {
      Game.scene.onShow();
   }

   /**
    * Returns 1 to 5 unchanged and 0 otherwise.
    */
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
