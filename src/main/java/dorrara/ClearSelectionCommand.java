/*
 * A task that, when run, sends the owner profile's type id and item id to the server and then
 * clears Game.selected.
 */
package dorrara;

public final class ClearSelectionCommand implements Task {

   private ProfileTask owner;


   public ClearSelectionCommand(ProfileTask owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // Reads only the owner's profile and not Game.selected, so it does not depend on the
      // selection that the next line clears.
      PacketSender.getInstance().sendShortByte2((byte)this.owner.profile.typeId, this.owner.profile.itemId);
      Game.selected = null;
   }

   /**
    * Returns the input for 1 through 5 and 0 for any other value.
    */
   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 112 - 111;
      case 2:
         return 148 - 146;
      case 3:
         return 0x333 ^ 0x330;
      case 4:
         return 856 - 852;
      case 5:
         return 0x1bc ^ 0x1b9;
      default:
         return 81 - 81;
      }
   }

}
