package dorrara;

/**
 * Task: sets the target's state when a save is requested, then refreshes it.
 */
public final class FrameUpdater implements Task {
   private MenuActionBuilder target;

   public FrameUpdater(MenuActionBuilder target) {
      this.target = target;
   }

   /**
    * Executes the work attached to this object.
    */
   @Override
   public final void execute() {
      if (Game.saveRequested) {
         MenuActionBuilder builder = this.target;
         this.target.target.state = (byte) (0x29 ^ 0x2c);
      }

      MenuActionBuilder builder = this.target;
      this.target.target.refresh();
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 0x345 ^ 0x344;
         case 2:
            return 0x3c2 ^ 0x3c0;
         case 3:
            return 373 - 370;
         case 4:
            return 0xc7 ^ 0xc3;
         case 5:
            return 0x253 ^ 0x256;
         default:
            return 420 - 420;
      }
   }
}
