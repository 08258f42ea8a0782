/*
 * Handles the quantity typed for a purchase. It parses the input dialog's text and checks the
 * total against the player's gold or gems. If funds fall short it shows a tip at the selected
 * tile; otherwise it asks for confirmation with a BuyCommand carrying the item, target, index and
 * quantity.
 */
package dorrara;

public final class BuyQuantityAction implements Task {
   public final TileSelectAction2 screen;
   private final GameConfig item;
   private final GameConfig target;
   private final int index;
   private static final String[] strings = new String[8];

   public BuyQuantityAction(TileSelectAction2 screen, GameConfig item, GameConfig target, int index) {
      this.screen = screen;
      this.item = item;
      this.target = target;
      this.index = index;
   }

   @Override
   public final void execute() {
      try {
         int quantity;
         // A parse failure lands in the catch below; a negative quantity does nothing, while zero
         // still reaches the confirmation.
         if ((quantity = ((Integer)Integer.parseInt(Game.inputDialog.textField.getText())).intValue()) >= 0) {
            // Currency 0 is checked against gold and 1 against gems; any other currency skips the
            // funds check.
            if (this.item.currency == 0 && this.item.price * quantity > Game.session.player.gold || this.item.currency == 1 && this.item.price * quantity > Game.session.player.gems) {
               // The tip sits on an 18-pixel grid: with 5 columns and selectedIndex 7 it lands at
               // column 2, row 1, so x 36 and y 18.
               Board.showTip(this.screen.screen, strings[6], this.screen.screen.selectedIndex % this.screen.screen.columns * 18, this.screen.screen.selectedIndex / this.screen.screen.columns * 18);
               return;
            }

            // The total shown is price times quantity, and the currency word uses the same 0 test
            // as the funds check.
            Game.confirm(strings[0] + quantity + strings[1] + this.item.name + strings[2] + this.item.price * quantity + (this.item.currency == 0 ? strings[3] : strings[4]) + strings[5], new BuyCommand(this, this.target, this.index, quantity, this.item));
         }

      } catch (Exception e) {
         Game.showMessage(strings[7]);
         return;
      }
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

   // Undoes the per-character XOR, then splits the length-prefixed entries into the table.
   private static void decode(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 6554;
            break;
         case 1:
            mask = 39203;
            break;
         case 2:
            mask = 60670;
            break;
         case 3:
            mask = 55684;
            break;
         case 4:
            mask = 21582;
            break;
         case 5:
            mask = 41954;
            break;
         default:
            mask = 63133;
         }

         // The mask repeats every seven positions and is XORed with the caller's key, so position
         // 9 uses position 2's mask.
         chars[pos] ^= key ^ mask;
      }

      int pos = 0;
      int slot = start;
      while (pos < chars.length) {
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }

   }

   static {
      decode("", 18438, strings, 0);
      int filler = 0x624E62BF;
   }
}
