/*
 * Copies the text of a TextEditor into the canvas's text field and then shows the main screen.
 */
package dorrara;

public final class TaskCommand implements Task {
   private GameCanvas display;
   private final TextEditor item;

   public TaskCommand(GameCanvas display, TextEditor item) {
      this.display = display;
      this.item = item;
   }

   @Override
   public final void execute() {
      // The text is read when the task runs, not when it is built, so edits made in between are
      // carried over.
      this.display.textField.setText(this.item.getText());
      Game.mainScreen.show();
   }

   private static int indexOrZero(int value) {
      switch(value) {
      case 1:
         return 873 ^ 872;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 207 ^ 202;
      default:
         return 150 ^ 150;
      }
   }
}
