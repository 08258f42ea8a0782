/*
 * Task that keeps one Board and, when executed, passes it to the static Board.refresh.
 */
package dorrara;

public final class RefreshAction4 implements Task {
   private Board target;

   public RefreshAction4(Board target) {
      this.target = target;
   }

   @Override
   public final void execute() {
      Board.refresh(this.target);
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other index.
    */
   private static int selectConstant(int index) {
      switch(index) {
      case 1:
         return 531 ^ 530;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 406 ^ 402;
      case 5:
         return 457 ^ 460;
      default:
         return 550 ^ 550;
      }
   }
}
