/*
 * A shop task for one item. When executed, it shows a message if the player already holds 12 or
 * more items; otherwise it asks the canvas service for the item's cost, unless the item is hidden.
 */
package dorrara;

public final class ShopAction implements Task {
    /**
     * The board is accepted but not kept; only the item is stored.
     */
    public ShopAction(Board board, GameItem item) {
        this.owner = item;
    }

    @Override
    public final void execute() {
        if (Game.canvas.player.items.size() >= 12) {
            Game.showMessage(strings[0]);
        } else if (!this.owner.isHidden) {
            Game.canvas.service.requestItem(this.owner.cost, 0, 0);
        }
    }
    
    private final GameItem owner;
    private static final String[] strings = new String[1];
    static {
        // decodes the length-prefixed string table
        char[] cArr = "".toCharArray();
        // This uses the same seven-key XOR scheme as ItemAction, with its own keys.
        for (int i = 0; i < cArr.length; i++) {
            switch (i % 7) {
                case 0:
                    cArr[i] ^= 23968 ^ 42833;
                    break;
                case 1:
                    cArr[i] ^= 23968 ^ 61332;
                    break;
                case 2:
                    cArr[i] ^= 23968 ^ 60261;
                    break;
                case 3:
                    cArr[i] ^= 23968 ^ 54271;
                    break;
                case 4:
                    cArr[i] ^= 23968 ^ 17965;
                    break;
                case 5:
                    cArr[i] ^= 23968 ^ 47924;
                    break;
                default:
                    cArr[i] ^= 23968 ^ 38490;
                    break;
            }
        }
        for (int i = 0, j = 0; i < cArr.length; j++) {
            int len = cArr[i++];
            strings[j] = new String(cArr, i, len).intern();
            i += len;
        }
    }
}
