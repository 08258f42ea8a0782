/*
 * Task that, when executed, switches the given play screen to the mode fixed at construction.
 */
package dorrara;

public final class CommandAction3 implements Task {

   public CommandAction3(PlayScreen screen, int mode) {
      this.screen = screen;
      this.mode = mode;
   }

   @Override
   public final void execute() {
      this.screen.setMode(this.mode);
   }

   private PlayScreen screen;
   private final int mode;
}
