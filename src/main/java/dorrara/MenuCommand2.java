/*
 * A queued task that, when run, sends the byte value 2 without flushing and then opens the owning
 * board's HUD menu.
 */
package dorrara;

public final class MenuCommand2 implements Task {
   private Board owner;

   public MenuCommand2(Board owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().sendByteNoFlush2(2);
      this.owner.hud.menu.open();
   }

   /**
    * Returns 1 through 5 unchanged and 0 for anything else.
    */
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
