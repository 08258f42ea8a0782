/*
 * Closes the dialog and flips Game's compact mode, keeping the old mode in ModeState.previousMode
 * and then calling sizeChanged with zeros and clearing BaseScreen3.isDirty.
 */
package dorrara;

public final class GameResetTask implements Task 
{
   private BaseScreen2 target;

   public GameResetTask(final BaseScreen2 screen) 
   {
      this.target = screen;
   }

   @Override
   public final void execute() 
   {
      Game.closeDialog();
      // Checked before the toggle below, so it applies only when leaving full mode: a pending key
      // makes the target screen reopen and is then cleared.
      if (!Game.compactMode && TextEditor.pendingKey) {
         this.target.reopen = (0x2A1 ^ 0x2A0) != 0;
         TextEditor.pendingKey = (0xB4 ^ 0xB4) != 0;
      }
      ModeState.previousMode = ModeState.currentMode;
      Game.compactMode = !Game.compactMode
         ? 713 - 712 != 0
         : (0x3CD ^ 0x3CD) != 0;
      Game.canvas.sizeChanged(136 - 136, 0xC9 ^ 0xC9);
      BaseScreen3.isDirty = 956 - 956 != 0;
   }

   private static int mapIndexCode(int n) {
      switch (n) {
         case 1:
            return 0x2A ^ 0x2B;
         case 2:
            return 0x3BD ^ 0x3BF;
         case 3:
            return 518 - 515;
         case 4:
            return 679 - 675;
         case 5:
            return 0x6E ^ 0x6B;
         default:
            return 0x2D0 ^ 0x2D0;
      }
   }
}
