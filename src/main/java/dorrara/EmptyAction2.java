/*
 * A Task that does nothing when run: execute has an empty body and the constructor keeps no
 * reference to the ItemListScreen it receives, so creating or running it changes no state.
 */
package dorrara;

public final class EmptyAction2 implements Task {
   public EmptyAction2(ItemListScreen screen) {
   }

   @Override
   public final void execute() {
   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 958 ^ 958;
         case 1:
            return 630 ^ 631;
         case 2:
            return 564 - 282 ^ 280;
         case 3:
            return 631 ^ 628;
         case 4:
            return 206 - 6 ^ 204;
         case 5:
            return 536 - 90 ^ 443;
      }
   }
}
