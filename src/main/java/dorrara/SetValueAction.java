/*
 * Task that, when run, sets value and enabled on one cell of UnitController.cells, chosen by the
 * current GameCanvas.mapIndex row and the stored index, then saves through RecordStoreUtil. The
 * state argument is not stored.
 */
package dorrara;

public final class SetValueAction implements Task {
   private final int index;
   private final int value;
   private final boolean enabled;

   public SetValueAction(GameState2 state, int index, int value, boolean enabled) {
      this.index = index;
      this.value = value;
      this.enabled = enabled;
   }

   @Override
   public final void execute() {
      UnitController.cells[GameCanvas.mapIndex][this.index].setValue(this.value, this.enabled);
      RecordStoreUtil.saveState();
   }

   /**
    * Returns 1 to 5 unchanged and 0 otherwise.
    */
   private static int mapKind(int index) {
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
         return 463 ^ 463;
      }
   }
}
