/*
 * A queued order aimed at point (x, y): a GameItem target is used there by the owner's player, any
 * other target is read as a RecordHeader whose height selects a unit to move.
 */
package dorrara;

public final class UnitOrderCommand implements Task {
   private final int y;
   private final int x;
   private final Object target;
   private Board owner;

   public UnitOrderCommand(Board owner, Object target, int x, int y) {
      this.owner = owner;
      this.target = target;
      this.x = x;
      this.y = y;
   }

   @Override
   public final void execute() {
      if(this.target instanceof GameItem) {
         Board.useItem(this.owner, (GameItem)this.target, this.owner.player, this.x, this.y);
      } else {
         int count = UnitController.palettes.length;

         // Moves only the first unit whose palette direction matches, then stops; with no match
         // nothing happens.
         for(int i = 0; i < count; i++) {
            if(UnitController.palettes[i].direction == ((RecordHeader)this.target).height) {
               Board.moveUnit(this.owner, Board.getUnit(this.owner, i), this.x, this.y);
               return;
            }
         }
      }

   }

   private static int mapIndex(int index) {
      switch(index) {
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
