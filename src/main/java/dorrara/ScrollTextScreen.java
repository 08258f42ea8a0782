/*
 * Text-entry dialog: a panel near the bottom of the screen shows a prompt, with a TextEditor under
 * it for input. start configures the editor, the prompt and the three soft items, then layoutText
 * sizes the panel to the prompt, cutting an overlong prompt and appending decodedStrings[0]. Keys
 * go to the editor first, and each frame dismiss ticks the editor before the base update. paint
 * draws the overlay, panel, prompt and editor before the base screen. textField, field and input
 * name the same editor.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextScreen extends BaseScreen {
   private String text;
   public TextEditor layout = new TextEditor();
   private Task onDone;
   private Task viewHandler;
   private int textWidth;
   private boolean wrapping = false;
   private static final String[] decodedStrings = new String[3];

   static {
      decodeStrings5("", 60184, decodedStrings, 0);
      int filler = 23107 << 16 | 4448;
   }

   public ScrollTextScreen() {
      this.layout.limit = 21;
      // Set again in layoutText so that a changed screenHeight is picked up.
      this.layout.savedPhase = Game.screenHeight - 56;
      this.layout.active = true;
   }

   public final void layoutText() {
      this.layout.savedPhase = Game.screenHeight - 56;
      // Panel width is the prompt's width plus 30 of padding.
      this.textWidth = BitmapFont.fontDigits.getStringWidth(this.text) + 30;
      if(this.textWidth > Game.maxTextWidth) {
         String prefix = "";

         // Cut the text at the first prefix that no longer fits and append the suffix
         for(int index = 0; index < this.text.length() - 1; ++index) {
            prefix = prefix + this.text.substring(index, index + 1);
            if(BitmapFont.fontDigits.getStringWidth(prefix) >= Game.maxTextWidth - 50) {
               this.text = prefix + decodedStrings[0];
               this.textWidth = BitmapFont.fontDigits.getStringWidth(this.text) + 30;
               break;
            }
         }
      } else if(!this.wrapping) {
         this.textWidth = Game.maxTextWidth - 30;
      }

      // A floor of 110 keeps the editor at least 70 wide.
      if(this.textWidth < 110) {
         this.textWidth = 110;
      }

      // The editor is 40 narrower than the panel and centred on centerX; a 110 panel gives width
      // 70 starting at centerX - 35.
      this.layout.counter = this.textWidth - 40;
      this.layout.phase = Game.centerX - this.layout.counter / 2;
   }

   public final void start(String text, Task onDone, int inputMode, int maxLength, boolean wrapping) {
      this.wrapping = wrapping;
      // The editor is cleared on every start, so input never carries over from an earlier prompt.
      this.layout.setText("");
      this.layout.setInputMode(inputMode);
      this.layout.setMaxLength(maxLength);
      this.text = text;
      this.onDone = onDone;
      this.viewHandler = new RefreshAction9(this);
      // Left runs RefreshAction9 on this screen, center runs the caller's onDone, and right is the
      // editor's renderer.
      this.leftItem = new MenuItem5(decodedStrings[1], this.viewHandler);
      this.centerItem = new MenuItem5(decodedStrings[2], this.onDone);
      this.rightItem = this.layout.renderer;
      // Must come after the text is stored, since it measures the text and may shorten it.
      this.layoutText();
   }

   @Override
   public final void paint(Graphics graphics) {
      Game.drawOverlay(graphics);
      // The panel spans from screenHeight - 90 down to screenHeight - 21, and the prompt is drawn
      // 4 pixels below its top.
      GameAssets.drawPanel(graphics, Game.centerX - this.textWidth / 2, Game.screenHeight - 90, this.textWidth, 69);
      BitmapFont.fontDigits.drawText(graphics, this.text, Game.centerX, Game.screenHeight - 86, 2);
      this.layout.paint(graphics);
      super.paint(graphics);
   }

   @Override
   public final void keyPressed(int key) {
      // When the editor consumes the key, Game.keyStates[5] is cleared, so that state is not left
      // set for later handling.
      if(this.layout.handleKey(key)) {
         Game.keyStates[5] = false;
      }

   }

   @Override
   public final void dismiss() {
      // The editor ticks before the base update in every frame.
      this.layout.tick();
      super.update();
   }

   @Override
   public final void update() {
   }

   private static int mapCode2(int code) {
      switch(code) {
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

   private static void decodeStrings5(String encoded, int key, String[] target, int offset) {
      char[] chars = encoded.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 30891;
            break;
         case 1:
            mask = 30671;
            break;
         case 2:
            mask = 177;
            break;
         case 3:
            mask = 42413;
            break;
         case 4:
            mask = 56072;
            break;
         case 5:
            mask = 51155;
            break;
         default:
            mask = 18374;
            break;
         }

         chars[index] ^= key ^ mask;
      }

      // Each entry is a length character followed by that many characters
      int position = 0;
      int slot = offset;
      while(position < chars.length) {
         char length = chars[position];
         ++position;
         target[slot] = (new String(chars, position, length)).intern();
         position += length;
         ++slot;
      }
   }

   /** The text field, as the dialog's users name it (the same object as layout). */
   public TextEditor textField = this.layout;
   /**
    * Field initializers run in declaration order, so these get the editor already stored in
    * layout; later reassigning layout would not change them.
    */
   public TextEditor field = this.layout;
   public TextEditor input = this.layout;

   /** Starts the dialog (as start). */
   public final void open(String text, Task onDone, int inputMode, int maxLength, boolean wrapping) {
      this.start(text, onDone, inputMode, maxLength, wrapping);
   }
}
