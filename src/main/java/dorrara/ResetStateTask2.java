/*
 * Task that returns the owner screen of the stored ResourceLoader to an empty state after playing
 * a sound and closing the dialog. It resets selection, collapses, disables selection and clears
 * readiness through ItemMenuScreen, saves the current default and menu buttons, zeroes the text
 * position and empties the caption, item and item-text collections. Every step reads owner anew
 * through the same field.
 */
package dorrara;

public final class ResetStateTask2 implements Task 
{
   private ResourceLoader canvasState;

   public ResetStateTask2(final ResourceLoader canvas) 
   {
      this.canvasState = canvas;
   }

   @Override
   public final void execute() 
   {
      // Plays the sound with arguments 2 and 100 before any state is touched.
      Game.menu.sound.play(
         (byte)(406 - 6 ^ 0x192), (byte)(656 - 556)
      );
      Game.closeDialog();
      final ResourceLoader canvasState = this.canvasState;
      // Selection goes to index 0; the three calls after it all pass false.
      ItemMenuScreen.resetSelection(canvasState.owner, 0);
      final ResourceLoader canvasState2 = this.canvasState;
      ItemMenuScreen.collapse(canvasState2.owner, (544 - 94 ^ 0x1c2) != 0);
      final ResourceLoader canvasState3 = this.canvasState;
      ItemMenuScreen.disableSelection(
         canvasState3.owner, (0xAB ^ 0xAB) != 0
      );
      final ResourceLoader canvasState4 = this.canvasState;
      ItemMenuScreen.setReady(canvasState4.owner, 428 - 428 != 0);
      final ResourceLoader canvasState5 = this.canvasState;
      final ResourceLoader canvasState6 = this.canvasState;
      // The current buttons are copied into savedDefault and savedMenu; the live buttons
      // themselves are left as they are.
      canvasState6.owner.savedDefault = canvasState6.owner.defaultButton;
      final ResourceLoader canvasState7 = this.canvasState;
      final ResourceLoader canvasState8 = this.canvasState;
      canvasState8.owner.savedMenu = canvasState8.owner.menuButton;
      final ResourceLoader canvasState9 = this.canvasState;
      canvasState9.owner.textX = 0;
      final ResourceLoader canvasState10 = this.canvasState;
      final ResourceLoader canvasState11 = this.canvasState;
      // Both the base and the target text Y become 0, with textX also set to 0 above.
      canvasState11.owner.textBaseY = canvasState11.owner.textTargetY
         = 526 - 363 ^ 163;
      final ResourceLoader canvasState12 = this.canvasState;
      // A null captions array is skipped; otherwise every entry becomes the empty string, counting
      // from 0 in steps of 1.
      if (canvasState12.owner.captions != null) {
         int n = 324 - 308 ^ 16;
         while (true) {
            final ResourceLoader canvasState13 = this.canvasState;
            if (n >= canvasState13.owner.captions.length) {
               break;
            }
            final ResourceLoader canvasState14 = this.canvasState;
            canvasState14.owner.captions[n] = "";
            n = (byte)(n + (0x229 ^ 0x228));
         }
      }
      final ResourceLoader canvasState15 = this.canvasState;
      // items is emptied without a null check, so owner.items must exist.
      canvasState15.owner.items.removeAllElements();
      final ResourceLoader canvasState16 = this.canvasState;
      // itemTexts gets the same null-tolerant blanking as captions.
      if (canvasState16.owner.itemTexts != null) {
         int n = 0x1A1 ^ 0x1A1;
         while (true) {
            final ResourceLoader canvasState17 = this.canvasState;
            if (n >= canvasState17.owner.itemTexts.length) {
               break;
            }
            final ResourceLoader canvasState18 = this.canvasState;
            canvasState18.owner.itemTexts[n] = "";
            n = (byte)(n + (896 - 895));
         }
      }
   }

   private static int mapIndexCode(int n) {
      switch (n) {
         case 1:
            return 336 - 109 ^ 226;
         case 2:
            return 176 - 119 ^ 59;
         case 3:
            return 418 - 216 ^ 201;
         case 4:
            return 325 - 321;
         case 5:
            return 625 - 363 ^ 259;
         default:
            return 0x19F ^ 0x19F;
      }
   }
}
