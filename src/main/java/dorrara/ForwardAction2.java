/*
 * A Task that returns to an earlier menu: it holds a MenuScreen6, and when run asks
 * MenuScreen6.getPrevious for the screen linked to it and calls onShow on that screen.
 */
package dorrara;

public final class ForwardAction2 implements Task {
   /**
    * Set once by the constructor and only read in execute.
    */
   private MenuScreen6 screen;

   public ForwardAction2(MenuScreen6 screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      MenuScreen6.getPrevious(this.screen).onShow();
   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 298 ^ 298;
         case 1:
            return 990 ^ 991;
         case 2:
            return 661 ^ 663;
         case 3:
            return 927 - 924;
         case 4:
            return 718 - 382 ^ 340;
         case 5:
            return 353 - 200 ^ 156;
      }
   }
}
