/*
 * Task that sends a four-field packet carrying the unit's id and the slot, with zero in the other
 * two fields.
 */
package dorrara;

public final class ItemAction4 implements Task {

   public ItemAction4(GameState2 state, Creature unit, int slot) {
      this.unit = unit;
      this.slot = slot;
   }

   @Override
   public final void execute() {
      // The id is narrowed to a short and the slot to a byte.
      PacketSender.getInstance().sendFourFields((short)this.unit.id, (byte)0, (byte)this.slot, (short)0);
   }

   private final Creature unit;
   private final int slot;
}
