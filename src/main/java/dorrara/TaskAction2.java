/*
 * A Task whose execute hands control to the LoginScreen it was given by calling its proceed
 * method.
 */
package dorrara;

public final class TaskAction2 implements Task {

   private LoginScreen task;


   public TaskAction2(LoginScreen loginScreen) {
      this.task = loginScreen;
   }

   @Override
   public final void execute() {
      this.task.proceed();
   }

   /**
    * Returns 1 to 5 unchanged and any other value as 0.
    */
   private static int boundedIndex(int value) {
      switch(value) {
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
