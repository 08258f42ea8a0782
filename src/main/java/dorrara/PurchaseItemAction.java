/*
 * A task that completes a purchase by subtracting the price's score from the balance held by
 * Game.scene.cursorIndex, appending the item to the owner's owner's cart and then showing a
 * message from its decoded string table. The table is filled once in the static initializer,
 * before any execute call. execute subtracts without comparing, so a price above the balance
 * leaves the balance negative.
 */
package dorrara;

public final class PurchaseItemAction implements Task {
   private CellClickCommand owner;
   /**
    * Only its score is read, as the amount to deduct.
    */
   private final StatusData price;
   private final GameItem item;
   private static final String[] strings = new String[1];

   public PurchaseItemAction(CellClickCommand owner, StatusData price, GameItem item) {
      this.owner = owner;
      this.price = price;
      this.item = item;
   }

   @Override
   public final void execute() {
      // Steps run in order (deduct, add to cart, show message), and nothing is undone if a later
      // step throws.
      Game.scene.cursorIndex.balance -= this.price.score;
      // The item goes into the cart of owner.owner, not into a cart on this task's own owner.
      this.owner.owner.cart.addElement(this.item);
      Game.showMessage(strings[0], false);
   }

   private static int indexOrZero(int index) {
      switch (index) {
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

   // Entries are stored as a length character followed by that many characters, all XOR-masked.
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int salt;
         // This seven-value salt table belongs to this class alone, so its strings unmask only
         // with this table and key.
         switch (pos % 7) {
            case 0:
               salt = 51655;
               break;
            case 1:
               salt = 60393;
               break;
            case 2:
               salt = 26834;
               break;
            case 3:
               salt = 9267;
               break;
            case 4:
               salt = 9916;
               break;
            case 5:
               salt = 4193;
               break;
            default:
               salt = 24402;
               break;
         }
         chars[pos] ^= key ^ salt;
      }
      int pos = 0;
      int slot = offset;
      while (pos < chars.length) {
         // Each unmasked length char sets how many following chars form the next entry.
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }
   }

   static {
      // Fills the one-entry table at class load, before execute reads strings[0].
      decodeStrings("", 57556, strings, 0);
      int seed = 14032 << 16 | 3514;
   }
}
