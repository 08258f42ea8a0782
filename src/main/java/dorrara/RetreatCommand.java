/*
 * A task that, when run, takes the character's getValue(2) amount from its gold, sets the owning
 * panel to state 2 and finishes the command through Game.
 */
package dorrara;

public final class RetreatCommand implements Task {
   private StatusReporter owner;

   public RetreatCommand(StatusReporter controller) {
      this.owner = controller;
   }

   @Override
   public final void execute() {
      // Reaches the character and panel through the owner's controller chain.
      this.owner.controller.owner.character.gold -= this.owner.controller.owner.character.getValue(2);
      this.owner.controller.owner.panel.setState(2);
      Game.finishCommand();
   }

   /**
    * Maps 1 through 5 to themselves and anything else to 0.
    */
   private static int mapLevel(int level) {
      switch(level) {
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
