/*
 * A task that sends a packet holding only a short code through the shared PacketSender; the canvas
 * argument is not kept.
 */
package dorrara;

public final class SendShortAction implements Task {
   private final int code;

   public SendShortAction(GameCanvas game, int code) {
      this.code = code;
   }

   @Override
   public final void execute() {
      // The cast keeps the low 16 bits, so a code of 65537 goes out as 1.
      PacketSender.getInstance().sendShortOnly2((short)this.code);
   }

   private static int indexOrZero(int index) {
      switch (index) {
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
