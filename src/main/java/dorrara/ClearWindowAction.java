/*
 * Task that sets Game.activeList to null when executed; the reporter passed to the constructor is
 * not stored.
 */
package dorrara;

public final class ClearWindowAction implements Task {
   public ClearWindowAction(StatusReporter reporter) {
   }

   @Override
   public final void execute() {
      Game.activeList = null;
   }

   /**
    * Maps 1 to 5 onto themselves and any other index to 0.
    */
   private static int mapCode(int index) {
      switch(index) {
      case 1:
         return 1;
      case 2:
         return 938 ^ 936;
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
