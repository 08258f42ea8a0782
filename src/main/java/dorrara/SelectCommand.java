/*
 * A task that calls select on the screen's game with the stored index and then calls Game.refresh.
 * The index is fixed at construction.
 */
package dorrara;

public final class SelectCommand implements Task {

   private GameCanvas screen;
   private final int index;


   public SelectCommand(GameCanvas screen, int index) {
      this.screen = screen;
      this.index = index;
   }

   @Override
   public final void execute() {
      // The second argument evaluates to the constant 1, and refresh runs only after select
      // returns.
      this.screen.game.select(this.index, 632 - 384 ^ 0xf9);
      Game.refresh();
   }

   /**
    * Returns the input for 1 through 5 and 0 otherwise.
    */
   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 674 - 673;
      case 2:
         return 757 - 447 ^ 0x134;
      case 3:
         return 0x318 ^ 0x31b;
      case 4:
         return 592 - 588;
      case 5:
         return 0x15b ^ 0x15e;
      default:
         return 440 - 73 ^ 0x16f;
      }
   }

}
