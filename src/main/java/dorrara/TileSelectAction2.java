/*
 * Handles selecting a tile on a Board. It refreshes the board and, unless the board is busy,
 * either shows a message at the tile or opens a quantity input dialog backed by a
 * BuyQuantityAction.
 */
package dorrara;

public final class TileSelectAction2 implements Task {

   public final Board screen;
   private static final String[] strings = new String[2];


   public TileSelectAction2(Board screen) {
      this.screen = screen;
      this.inventory = new ItemBag(screen.cart);
   }

   @Override
   public final void execute() {
      // The refresh happens on every run, even when the board then turns out to be busy.
      this.screen.refresh();
      if(!Board.isBusy(this.screen)) {
         // The selected index addresses Game.state.items directly, and an element that is not a
         // GameConfig makes the cast throw ClassCastException.
         GameConfig config = (GameConfig)Game.state.items.elementAt(this.screen.selectedIndex);
         int found = 0;
         int count = 0;
         EntityRecord record;
         if((record = EntityRecord.find(config.id)) != null) {
            count = record.amount;
            found = 1;
         }

         // With no record and the options flag on, only a message is shown; otherwise the dialog
         // opens, with a count of 0 if no record exists.
         if(found == 0 && Game.state.options.isEnabled()) {
            Board.showTextAt(this.screen, strings[0], this.screen.selectedIndex % this.screen.columns * 18, this.screen.selectedIndex / this.screen.columns * 18);
         } else {
            // BuyQuantityAction gets this task, the config found by id, the selected config and
            // the record's amount.
            Game.inputDialog.start(strings[1], new BuyQuantityAction(this, GameAssets.findConfig(config.id), config, count), 1, 4, true);
            Game.dialog = Game.inputDialog;
         }

      }
   }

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

   // Unmasks the encoded text and splits it into length-prefixed strings.
   private static void decodeStrings(String encoded, int key, String[] target, int offset) {
      char[] chars = encoded.toCharArray();

      for(int pos = 0; pos < chars.length; ++pos) {
         int mix;
         switch(pos % 7) {
         case 0:
            mix = 53159;
            break;
         case 1:
            mix = 51946;
            break;
         case 2:
            mix = 50931;
            break;
         case 3:
            mix = 12756;
            break;
         case 4:
            mix = 59028;
            break;
         case 5:
            mix = 47236;
            break;
         default:
            mix = 5127;
         }

         chars[pos] = (char)(chars[pos] ^ mix ^ key);
      }

      int slot = offset;

      for(int pos = 0; pos < chars.length; ++slot) {
         char length = chars[pos++];
         target[slot] = new String(chars, pos, length).intern();
         pos += length;
      }

   }

   static {
      // Fills both string slots at class load, before execute reads them.
      decodeStrings("", 22534, strings, 0);
      char[] chars = "".toCharArray();
      int mask = 31525 << 16 | 27923;
   }

   /** The cart of the shop (the board's), which BuyCommand fills. */
   public ItemBag inventory;
}
