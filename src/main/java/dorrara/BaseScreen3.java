package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Screen base that paints and updates its content only while it is the current screen.
 */
public abstract class BaseScreen3 extends BaseScreen2 {
   public static short pendingAction = (short) (230 - 39 ^ 0xae);
   public static final int menuItemHeight =
           BitmapFont.smallFontArray[651 - 397 ^ 0xfe].getCharHeight() + (0x9c ^ 0x9a);
   public static boolean isDirty;

   public void onHide() {
   }

   public void onShow() {
      Game.screen = this;
      Game.canvas.setFullScreenMode(397 - 396 != 0);
   }

   public void onEnter(BaseScreen3 screen) {
      Game.screen = this;
      Game.canvas.setFullScreenMode(209 - 208 != 0);
   }

   public boolean isAllowed(int action) {
      return 227 - 227 != 0;
   }

   @Override
   public void paint(Graphics graphics) {
      Game.resetClip(graphics);
      graphics.drawImage(GameAssets.stripImage, 804 - 407 ^ 0x18d, Game.screenHeight + (80 - 77), 0x24a ^ 0x26e);
      if (Game.screen == this && Game.dialog == null && !Game.loader.busy) {
         super.paint(graphics);
      }
   }

   public void onPause() {
   }

   @Override
   public void update() {
      if (Game.screen == this) {
         handleKeys();
         super.update();
      }
   }

   public void onSwipe(int x, int y, int dir) {
   }

   // The screens' own keys (GameState, GridScreen, ItemListScreen)
   /** Acts on the screen's own keys, each frame while the screen is current; the soft keys are BaseScreen2.update's. */
   public void handleKeys() {
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 0xe7 ^ 0xe6;
         case 2:
            return 0x376 ^ 0x374;
         case 3:
            return 345 - 342;
         case 4:
            return 835 - 831;
         case 5:
            return 816 - 811;
         default:
            return 742 - 469 ^ 0x111;
      }
   }

    // The texts over the map that the effects show on the current screen
    /** Set while a timed effect plays on the player. */
    public boolean effectActive;

    /** Shows a text that rises over the map (the world's). */
    public void showText(String text, int delay, int x, int y, int font, int speed) {
        Game.world.addFloatingText(text, delay, x, y, font, speed);
    }

    public void addFloatingText(String text, int delay, int x, int y, int font, int speed) {
        Game.world.addFloatingText(text, delay, x, y, font, speed);
    }
   // The lists that go back to the screen they were opened from
   /** Shows this screen again (as onShow). */
   public void show() {
      onShow();
   }
   /** Runs when the screen is left; the screens that hold state over their stay override it. */
   public void onExit() {
   }

   /** Shows the screen's content again; the screens that build lists from the player's data override it. */
   public void refresh() {
      Game.canvas.repaint();
   }

   /** The height of a soft key bar, and of a line of the small font, as the market names them. */
   public static final int barHeight = menuItemHeight;
   public static final int lineHeight = BitmapFont.smallFontArray[0].getCharHeight();
}
