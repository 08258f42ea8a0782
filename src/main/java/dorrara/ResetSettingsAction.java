/*
 * Task that sends pending packet data without flushing and shows the sparkle effect sourced from
 * the canvas. It places that effect at offset 0, 0, then clears both overlay flags on GameCanvas.
 */
package dorrara;

public final class ResetSettingsAction implements Task {
   private GameCanvas settings;

   public ResetSettingsAction(GameCanvas settings) {
      this.settings = settings;
   }

   @Override
   public final void execute() {
      PacketSender.getInstance().sendNoFlush();
      // The effect is shown before its source is set.
      SparkleEffect2.getInstance().onShow();
      SparkleEffect2.getInstance().setSource(this.settings.sparkleSource, 0, 0);
      GameCanvas.overlayShown = false;
      GameCanvas.overlayPending = false;
   }

   // Maps 1..5 to itself and anything else to 0.
   private static int clampIndex(int value) {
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
