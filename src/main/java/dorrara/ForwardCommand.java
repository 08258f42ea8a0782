/*
 * A task that sends the record's id together with a single byte through the packet sender's
 * flushing short-and-byte call. The board argument is not stored.
 */
package dorrara;

public final class ForwardCommand implements Task {

   private final EntityRecord record;


   public ForwardCommand(Board board, EntityRecord record) {
      this.record = record;
   }

   @Override
   public final void execute() {
      // The byte is the same for every record and evaluates to 1.
      PacketSender.getInstance().sendShortByteFlush5(this.record.recordId, (byte)(0x68 ^ 0x69));
   }

   /**
    * Returns the input for 1 through 5 and 0 for any other value.
    */
   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 0x3c8 ^ 0x3c9;
      case 2:
         return 709 - 707;
      case 3:
         return 620 - 131 ^ 0x1ea;
      case 4:
         return 0x349 ^ 0x34d;
      case 5:
         return 212 - 139 ^ 0x4c;
      default:
         return 0x16d ^ 0x16d;
      }
   }

}
