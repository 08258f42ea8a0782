/*
 * A Task whose execute passes the GameState2 it was built with to the static GameState2.activate.
 * The private clampIndex helper returns 1 through 5 unchanged and 0 for any other value.
 */
package dorrara;

public final class ControllerAction implements Task {
   private GameState2 state;

   public ControllerAction(GameState2 state) {
      this.state = state;
   }

   @Override
   public final void execute() {
      GameState2.activate(this.state);
   }

   private static int clampIndex(int value) {
      switch(value) {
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
