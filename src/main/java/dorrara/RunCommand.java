/*
 * A task that hands the Parent given at construction to the static Parent.triggerSelect.
 */
package dorrara;

public final class RunCommand implements Task {

   private Parent target;


   public RunCommand(Parent target) {
      this.target = target;
   }

   @Override
   public final void execute() {
      Parent.triggerSelect(this.target);
   }

   /**
    * Maps 1 through 5 to themselves; any other input yields 0.
    */
   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 790 - 789;
      case 2:
         return 0xc2 ^ 0xc0;
      case 3:
         return 431 - 311 ^ 0x7b;
      case 4:
         return 313 - 116 ^ 0xc1;
      case 5:
         return 404 - 201 ^ 0xce;
      default:
         return 193 - 169 ^ 0x18;
      }
   }

}
