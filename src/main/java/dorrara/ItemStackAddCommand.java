/*
 * Adds delta units of an item to the map's cart and charges the player for them. It looks for the
 * first cart entry whose viewHeight equals the item's and raises its viewWidth, or else appends a
 * new entry holding delta. It then takes price times delta from gold or gems and shows a message.
 */
package dorrara;

public final class ItemStackAddCommand implements Task {
    private ActionTask3 context;
    private final GameConfig item;
    private final int count;
    private final int delta;
    private final GameConfig resource;

    public ItemStackAddCommand(ActionTask3 context, GameConfig item, int count, int delta, GameConfig resource) {
        this.context = context;
        this.item = item;
        this.count = count;
        this.delta = delta;
        this.resource = resource;
    }

    @Override
    public final void execute() {
        boolean added = false;

        for (int i = 0, size = this.context.run.map.cart.size(); i < size; i++) {
            GameConfig slot = (GameConfig) this.context.run.map.cart.elementAt(i);
            if (slot.viewHeight != this.item.viewHeight) {
                continue;
            }

            // The cap covers count plus what the entry holds plus delta. With count 10 and
            // viewWidth 280, delta 10 gives 300 and passes, while delta 15 gives 305 and is
            // refused, returning before any charge.
            if (this.count + slot.viewWidth + this.delta > 300) {
                Game.showMessage(stringTable[0]);
                return;
            }

            slot.viewWidth += this.delta;
            added = true;
            break;
        }

        // A new entry is appended without the 300 check, and delta is cast to short to fit
        // viewWidth.
        if (!added) {
            GameConfig item;
            (item = new GameConfig()).viewHeight = this.item.viewHeight;
            item.viewWidth = (short)this.delta;
            this.context.run.map.cart.addElement(item);
        }

        // currency 0 charges gold and every other value charges gems; no balance check happens
        // here.
        if (this.resource.currency == 0) {
            Game.world.player.gold -= this.resource.price * this.delta;
        } else {
            Game.world.player.gems -= this.resource.price * this.delta;
        }

        Game.showMessage(stringTable[1]);
    }

    // Maps 1..5 onto themselves and anything else onto 0.
    private static int normalizeIndex(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    // =====================
    // STRING TABLE
    // =====================

    private static final String[] stringTable = new String[2];

    static {
        decodeStrings(
            "",
            0xE2F3,
            stringTable,
            0
        );
        int i = 0x02216CED;
    }

    /**
     * Each char is XORed with key and a mask chosen by index modulo 7, then length-prefixed
     * strings are read into strings from start onward.
     */
    private static void decodeStrings(String encrypted, int key, String[] strings, int start) {
        char[] chars = encrypted.toCharArray();

        // Stage 1: XOR mask
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 0xC732; break;
                case 1: mask = 0xE84E; break;
                case 2: mask = 0x58A2; break;
                case 3: mask = 0x8230; break;
                case 4: mask = 0x523F; break;
                case 5: mask = 0xCBCF; break;
                default: mask = 0x216F; break;
            }
            chars[i] = (char)(chars[i] ^ key ^ mask);
        }

        // Stage 2: unpack strings
        for (int i = 0, id = start; i < chars.length; id++) {
            int len = chars[i++];
            strings[id] = new String(chars, i, len).intern();
            i += len;
        }
    }
}
