package dorrara;

/**
 * A Task that stores a GameState2, an enabled flag and an EntityRecord when constructed but never
 * uses them; execute is empty, so running it has no effect.
 */
public final class NoOpAction3 implements Task {
   private GameState2 state;
   private final boolean enabled;
   private final EntityRecord record;

   public NoOpAction3(GameState2 state, boolean enabled, EntityRecord record) {
      this.state = state;
      this.enabled = enabled;
      this.record = record;
   }

   @Override
   public final void execute() {
   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 160 ^ 160;
         case 1:
            return 483 ^ 482;
         case 2:
            return 869 ^ 871;
         case 3:
            return 556 - 186 ^ 369;
         case 4:
            return 350 - 11 ^ 343;
         case 5:
            return 918 - 913;
      }
   }
}
