/*
 * Sends one packet for a unit, holding the unit id, a zero byte, the stored index and a zero
 * short.
 */
package dorrara;

public final class ItemCommand implements Task {
   private final UnitController unit;
   private final int index;

   public ItemCommand(Board board, UnitController unit, int index) {
      this.unit = unit;
      this.index = index;
   }

   @Override
   public final void execute() {
      // The index is cast to a byte, so values above 127 wrap to negatives in the packet.
      PacketSender.getInstance().sendFourFields(this.unit.unitId, (byte)(676 ^ 676), (byte)this.index, (short)0);
   }

   private static int indexOrZero(int value) {
      switch(value) {
      case 1:
         return 195 ^ 194;
      case 2:
         return 114 ^ 112;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 237 ^ 232;
      default:
         return 0;
      }
   }
}
