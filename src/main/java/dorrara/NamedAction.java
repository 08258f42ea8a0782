/*
 * Task that hands its stored label to AppMidlet.openLink when it runs; the command passed to the
 * constructor is not kept.
 */
package dorrara;

public final class NamedAction implements Task {
   private final String label;

   public NamedAction(ActionCommand2 command, String label) {
      this.label = label;
   }

   @Override
   public final void execute() {
      AppMidlet.openLink(this.label);
   }

   /**
    * Indexes 1 to 5 give themselves; any other gives 0.
    */
   private static int indexToValue(int index) {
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
