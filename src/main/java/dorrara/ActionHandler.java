/*
 * Runs as a task that closes a scroll list and then runs the action of its selected entry, if one
 * is selected.
 */
package dorrara;

public final class ActionHandler implements Task {
   private ScrollList menu;

   public ActionHandler(ScrollList menu) {
      this.menu = menu;
   }

   @Override
   public final void execute() {
      // The XOR expression cancels to 0, so the list is always marked inactive before any action
      // runs.
      this.menu.active = (312 ^ 773 ^ 312 ^ 773) != 0;
      // A selected index of -1 means no entry is chosen, and nothing more happens.
      if (this.menu.selectedIndex != -1) {
         ((MenuItem5)this.menu.items.elementAt(this.menu.selectedIndex)).action.execute();
      }

   }

   private static int indexOrZero(int value) {
      switch(value) {
      case 1:
         return 1;
      case 2:
         return 13 ^ 12 ^ 3;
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
