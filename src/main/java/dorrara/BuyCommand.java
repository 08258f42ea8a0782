package dorrara;

// Menu item: confirm purchase - adds the item to the bag and charges the player.
public final class BuyCommand implements Task {
    private BuyQuantityAction shop;  // shop screen that owns this command
    private final GameConfig item;  // catalogue entry being bought
    private final int limit;  // amount counted on top of the bag stack in the limit check
    private final int quantity;  // amount selected by the player
    private final GameConfig price;  // catalogue entry holding the price
    private static final String[] strings = new String[2];

    static {
        decodeStrings("", 46078, strings, 0);
        int i = 0x59F16D2F;
    }

    public BuyCommand(BuyQuantityAction shop, GameConfig item, int limit, int quantity, GameConfig price) {
        this.shop = shop;
        this.item = item;
        this.limit = limit;
        this.quantity = quantity;
        this.price = price;
    }

    @Override
    public final void execute() {
        int found = 0;
        int size = this.shop.screen.inventory.items.size();
        for(int i = 0; i < size; i++) {
            GameConfig entry = (GameConfig)this.shop.screen.inventory.items.elementAt(i);
            if(entry.viewHeight == this.item.viewHeight) {
                // a stack may not grow beyond 300
                if(this.limit + entry.viewWidth + this.quantity > 300) {
                    Game.showMessage(strings[0]);
                    return;
                }
                entry.viewWidth += this.quantity;
                found = 1;
                break;
            }
        }
        if(found == 0) {
            if(this.limit + this.quantity > 300) {
                Game.showMessage(strings[0]);
                return;
            }
            GameConfig entry = new GameConfig();
            entry.viewHeight = this.item.viewHeight;
            entry.viewWidth = (short)this.quantity;
            this.shop.screen.inventory.items.addElement(entry);
        }
        if(this.price.facing == 0) {
            Game.canvas.player.gold -= (long)(this.price.seed * this.quantity);
        } else {
            Game.canvas.player.gems -= this.price.seed * this.quantity;
        }
        Game.showMessage(strings[1]);
    }

    // Decodes the packed string table: XOR with a rotating key, then length-prefixed entries.
    private static void decodeStrings (String data, int key, String[] out, int start) {
        char[] c = data.toCharArray();
        for (int pos = 0; pos < c.length; pos++) {
            int mask = key;
            switch (pos % 7) {
                case 0: mask = mask ^ 47945; break;
                case 1: mask = mask ^ 52547; break;
                case 2: mask = mask ^ 27511; break;
                case 3: mask = mask ^ 52556; break;
                case 4: mask = mask ^ 34619; break;
                case 5: mask = mask ^ 38593; break;
                default: mask = mask ^ 58491; break;
            }
            c[pos] = (char)(c[pos] ^ mask);
        }
        int pos = 0;
        for (int slot = start; pos < c.length; slot++) {
            char len;
            len = c[pos++];
            out[slot] = new String(c, pos, len).intern();
            pos += len;
        }
    }

    private static int switchValue (int j) {
        switch (j) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
