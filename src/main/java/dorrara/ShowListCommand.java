/*
 * A task that opens Game.menus with the vector given at construction and 0 as the second argument.
 * The board argument is not kept.
 */
package dorrara;

import java.util.Vector;

public final class ShowListCommand implements Task {

   /**
    * Held by reference, so entries added to the vector before execute appear in the opened menu.
    */
   private final Vector items;


   public ShowListCommand(Board board, Vector items) {
      this.items = items;
   }

   @Override
   public final void execute() {
      Game.menus.openMenu(this.items, 0x1c3 ^ 0x1c3);
   }

   /**
    * Returns the input for 1 through 5 and 0 for any other value.
    */
   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 643 - 331 ^ 0x139;
      case 2:
         return 20 - 18;
      case 3:
         return 549 - 411 ^ 0x89;
      case 4:
         return 267 - 263;
      case 5:
         return 0x2d3 ^ 0x2d6;
      default:
         return 976 - 976;
      }
   }

}
