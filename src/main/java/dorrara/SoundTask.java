/*
 * Task that sends its stored short through PacketSender.getInstance() with a byte of 1 and a flag
 * of true, then closes the dialog; the PacketHandler argument is not kept.
 */
package dorrara;

public final class SoundTask implements Task 
{
   private final short value;

   public SoundTask(final PacketHandler packetHandler, final short value) 
   {
      this.value = value;
   }

   @Override
   public final void execute() 
   {
      // The send happens before the dialog closes.
      PacketSender.getInstance()
         .sendShortByteBool(
            this.value, (byte)(306 - 49 ^ 0x100),
            289 - 288 != 0
         );
      Game.closeDialog();
   }

   private static int mapIndexCode(int n) {
      switch (n) {
         case 1:
            return 0x29D ^ 0x29C;
         case 2:
            return 0x113 ^ 0x111;
         case 3:
            return 592 - 197 ^ 0x188;
         case 4:
            return 412 - 337 ^ 0x4F;
         case 5:
            return 782 - 777;
         default:
            return 143 - 143;
      }
   }
}
