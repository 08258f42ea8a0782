/*
 * A task that ends the application by calling notifyDestroyed on the shared AppMidlet instance.
 * The screen passed in is not kept.
 */
package dorrara;

public final class ExitCommand implements Task {

   public ExitCommand(GameScreen2 screen) {
   }

   @Override
   public final void execute() {
      AppMidlet.instance.notifyDestroyed();
   }

   /**
    * Returns the input for 1 through 5 and 0 otherwise.
    */
   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 122 - 40 ^ 0x53;
      case 2:
         return 637 - 443 ^ 0xc0;
      case 3:
         return 954 - 951;
      case 4:
         return 0x86 ^ 0x82;
      case 5:
         return 0x1d8 ^ 0x1dd;
      default:
         return 248 - 248;
      }
   }

}
