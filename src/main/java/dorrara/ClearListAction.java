/*
 * Task that sends the exit menu's selected ids through PacketSender, shows a message and then
 * empties the selection. The message text is decoded once, when the class initialises.
 */
package dorrara;

public final class ClearListAction implements Task {

    private ExitMenu menu;

    public ClearListAction(final ExitMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void execute() {
        final PacketSender sender = PacketSender.getInstance();
        final int n = 1;
        final ExitMenu menuRef = menu;
        // The ids are sent with a first argument of 1. The selection is cleared only after it has
        // been handed to sendIdList and the message has been shown.
        sender.sendIdList(n, menu.model.selectedIds);
        Game.showMessage(ClearListAction.strings[0], false);
        final ExitMenu menuRef2 = menu;
        menu.model.selectedIds.removeAllElements();
    }    
    
    /**
     * Holds one entry, which the static initializer fills before execute can run.
     */
    private static final String[] strings = new String[1];

    private static int indexOrZero(int n) {
        switch (n) {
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

    static {
        decodeStrings("",
                (2671 - 49 ^ 0xfa) - (264 - 259 ^ 0xbd) ^ (573 - 453 ^ 0x4c), strings,
                (0x3d9 ^ 0x31c) - (0x2d1 ^ 0x214));
        int i = 6394 - 494 << (774 - 277 ^ 0x1e1) | 0x125 ^ 0x7205;
    }

    /**
     * XORs every char with key and a mask picked by the char's place in a repeating cycle, where
     * positions beyond the listed cases use the default mask. The result is then split into
     * length-prefixed strings stored from out[start] onward. For example, the chars
     * 2,'a','b',1,'c' give out[start] = "ab" and out[start+1] = "c".
     */
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % (0x40 ^ 0x47)) {
                case 0:
                    mask = 50432 - 248 ^ 0x115;
                    break;
                case 1:
                    mask = 65496 - 208;
                    break;
                case 2:
                    mask = 20693 - 227 ^ 0x162;
                    break;
                case 3:
                    mask = 28824 - 233;
                    break;
                case 4:
                    mask = 0x38b ^ 0x7b3;
                    break;
                case 5:
                    mask = 0x20b ^ 0xb86e;
                    break;
                default:
                    mask = 51376 - 924;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        // each entry is a length char followed by that many chars
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // If a length runs past the end of chars, new String throws. Each entry is interned,
            // so equal strings share one instance.
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
