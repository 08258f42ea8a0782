/*
 * Lets a menu entry use the screen's selected slot. When the static count for that slot is
 * positive, it hands the slot and a fixed flag to the screen's useSlot; otherwise it shows the
 * first entry of the class's string table. The static initializer fills that table once, before
 * any execute call can read it.
 */
package dorrara;

// Menu command: uses the selected slot when it still holds items, otherwise shows a message.
public final class ItemUseCommand implements Task {
    private GameState2 menu;  // screen owning the selected slot
    /**
     * Passed unchanged as the second argument of useSlot and read nowhere else.
     */
    private final boolean item;
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 41611, strings, 0);
        int i = 0xAFD4E7D;
    }

    public ItemUseCommand(GameState2 menu, boolean item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public final void execute() {
        // An out-of-range selectedSlot throws here before either branch runs, and a count of zero
        // or less takes the message branch.
        if(Sprite.slotCounts[this.menu.selectedSlot] > 0) {
            this.menu.useSlot(this.menu.selectedSlot, this.item);
        } else {
            Game.showMessage(strings[0]);
        }
    }

    // Decodes the packed string table: XOR with a rotating key, then length-prefixed entries.
    private static void decodeStrings (String data, int key, String[] out, int start) {
        char[] c = data.toCharArray();
        // Each char is XORed with the key combined with one of seven constants, chosen by the
        // position modulo 7.
        for (int pos = 0; pos < c.length; pos++) {
            int mask = key;
            switch (pos % 7) {
                case 0: mask = mask ^ 9653; break;
                case 1: mask = mask ^ 46670; break;
                case 2: mask = mask ^ 22790; break;
                case 3: mask = mask ^ 11890; break;
                case 4: mask = mask ^ 35301; break;
                case 5: mask = mask ^ 65258; break;
                default: mask = mask ^ 59929; break;
            }
            c[pos] = (char)(c[pos] ^ mask);
        }
        int pos = 0;
        // Each unmasked entry is one length char followed by that many chars, and entries fill
        // consecutive slots from start.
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
