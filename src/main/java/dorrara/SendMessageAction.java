/*
 * A task that closes the current dialog and then sends one packet through the shared PacketSender,
 * carrying the stored code, kind byte and text with a trailing int of 1. The handler argument is
 * not kept.
 */
package dorrara;

public final class SendMessageAction implements Task {
   private final int code;
   private final byte kind;
   private final String text;

   public SendMessageAction(PacketHandler handler, int code, byte kind, String text) {
      this.code = code;
      this.kind = kind;
      this.text = text;
   }

   @Override
   public final void execute() {
      // The dialog is hidden before sending, so it is closed even if the send throws.
      Game.hideDialog();
      PacketSender.getInstance().sendShortByteUTFInt(this.code, this.kind, this.text, 1);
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
