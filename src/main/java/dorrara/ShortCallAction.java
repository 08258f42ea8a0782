package dorrara;

/**
 * A Task that captures a GameState2, a short code and two ints, and forwards them unchanged to
 * state.handle when run, so the call can be queued and made later.
 */
public final class ShortCallAction implements Task {
   private GameState2 state;
   private final short code;
   private final int first;
   private final int second;

   public ShortCallAction(GameState2 state, short code, int first, int second) {
      this.state = state;
      this.code = code;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void execute() {
      // The arguments are passed in the order code, first, second, exactly as given to the
      // constructor.
      this.state.handle(this.code, this.first, this.second);
   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 561 - 362 ^ 199;
         case 1:
            return 911 - 910;
         case 2:
            return 812 - 810;
         case 3:
            return 727 - 724;
         case 4:
            return 374 ^ 370;
         case 5:
            return 540 ^ 537;
      }
   }
}
