/*
 * Task that passes the menu's selected item, taken from the category list of the current tab, to
 * the menu's handleItem with action 0.
 */
package dorrara;

import java.util.Vector;

public final class SelectItemAction2 implements Task {
   private MenuScreen2 list;

   public SelectItemAction2(MenuScreen2 list) {
      this.list = list;
   }

   @Override
   public final void execute() {
      // A negative index means nothing is selected, so nothing happens. An index beyond the
      // category's size makes elementAt throw.
      if (this.list.selectedIndex >= 0) {
         GameItem item = (GameItem)((Vector)MenuScreen2.categories.elementAt(MenuScreen2.getTabIndex(this.list))).elementAt(this.list.selectedIndex);
         this.list.handleItem(0, item);
      }
   }

   // Maps 1..5 to itself and anything else to 0.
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
