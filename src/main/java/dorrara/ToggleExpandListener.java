/*
 * A command task that makes its owner menu screen submit its input whenever the command runs.
 */
package dorrara;

public final class ToggleExpandListener implements Task {
   private MenuScreen4 owner;

   public ToggleExpandListener(MenuScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.submitInput();
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other value.
    */
   private static int decodeRefreshCode(int value) {
      switch(value) {
      case 1:
         return 458 - 261 ^ 0xc4;
      case 2:
         return 564 - 97 ^ 0x1d1;
      case 3:
         return 0x6c ^ 0x6f;
      case 4:
         return 149 - 145;
      case 5:
         return 609 - 483 ^ 0x7b;
      default:
         return 851 - 851;
      }
   }
}
