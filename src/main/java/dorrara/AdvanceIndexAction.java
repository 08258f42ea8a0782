/*
 * Task that, when run, restores the parent screen's saved group as its current index and
 * recomputes the list's scroll bounds; when no group is saved it calls Game.world.onShow()
 * instead.
 */
package dorrara;

public final class AdvanceIndexAction implements Task {
   private Parent owner;

   public AdvanceIndexAction(Parent screen) {
      this.owner = screen;
   }

   @Override
   public final void execute() {
      // -1 marks no saved group, and clearing it here sends the next run to the else branch.
      // Example: group 3, 10 items, itemHeight 20, topMargin 40 gives maxScroll 10*20-40 = 160 and
      // scrollTarget 3*20-40/2 = 40.
      if(this.owner.currentGroup != -1) {
         (this.owner).currentIndex = this.owner.currentGroup;
         (this.owner).currentGroup = -1;
         (this.owner).itemCount = Parent.getItems(this.owner).length;
         (this.owner).maxScroll = this.owner.itemCount * this.owner.itemHeight - this.owner.topMargin;
         (this.owner).scrollTarget = this.owner.currentIndex * this.owner.itemHeight - this.owner.topMargin / 2;
      } else {
         Game.world.onShow();
      }
   }

   private static int mapCode(int code) {
	      switch(code) {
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
