/*
 * A purchase task. When executed, it compares the price stored at its index in fourthTable with
 * the player's gold, and then either shows a message or asks the canvas to buy amount units of
 * that index.
 */
package dorrara;

public final class ItemAction implements Task {
    public ItemAction(MenuPopulator owner, IntTables table, int index, int amount) {
        this.owner = owner;
        this.table = table;
        this.index = index;
        this.amount = amount;
    }

    @Override
    public final void execute() {
        // Only a strictly higher price stops the purchase, so a price of 50 with 50 gold goes
        // through.
        if (this.table.fourthTable[this.index] > this.owner.canvas.player.gold) {
            Game.showMessage(strings[0]);
            return;
        }
        // No gold changes here; execute only passes the amount and index on.
        this.owner.canvas.buyItem(this.amount, this.index);
    }

    private MenuPopulator owner;
    private final int amount;
    private final IntTables table;
    private final int index;
    private static final String[] strings = new String[1];
    static {
        // decodes the length-prefixed string table
        char[] cArr = "".toCharArray();
        // Each char is XORed with one of seven keys, picked by its position modulo 7, so positions
        // 0, 7 and 14 share a key.
        for (int i = 0; i < cArr.length; i++) {
            switch (i % 7) {
                case 0:
                    cArr[i] ^= 8886 ^ 24732;
                    break;
                case 1:
                    cArr[i] ^= 8886 ^ 62505;
                    break;
                case 2:
                    cArr[i] ^= 8886 ^ 58261;
                    break;
                case 3:
                    cArr[i] ^= 8886 ^ 12484;
                    break;
                case 4:
                    cArr[i] ^= 8886 ^ 5213;
                    break;
                case 5:
                    cArr[i] ^= 8886 ^ 5532;
                    break;
                default:
                    cArr[i] ^= 8886 ^ 63959;
                    break;
            }
        }
        for (int i = 0, j = 0; i < cArr.length; j++) {
            // Each entry starts with a char that holds its length and is followed by that many
            // chars; entries fill strings in order.
            int len = cArr[i++];
            strings[j] = new String(cArr, i, len).intern();
            i += len;
        }
    }
}
