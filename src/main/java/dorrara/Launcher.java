/*
 * Task that opens the shared scroll text screen with the first decoded string and a
 * LevelSubmitAction bound to this launcher and its item. It then makes that screen the game's
 * current dialog and copies the item's cost into the session state's pending field. The screen is
 * a static on Game, so every launcher reuses the same screen object.
 */
package dorrara;

public final class Launcher implements Task {
    private final GameItem listener;
    public final ContextMenuBuilder session;

    public Launcher(ContextMenuBuilder contextMenuBuilder, GameItem item) {
        this.session = contextMenuBuilder;
        this.listener = item;
    }

    @Override
    public final void execute() {
        // open runs before the screen is assigned to Game.dialog, so the dialog is switched only
        // after the screen already holds its new text and action; the LevelSubmitAction gets both
        // this launcher and the same item whose cost is stored below.
        Game.scrollScreen.open(strings[0], new LevelSubmitAction(this, this.listener), 3, 10, true);
        ScrollTextScreen screen = Game.scrollScreen;
        Game.dialog = screen;
        this.session.state.pending = this.listener.cost; // the listing the offer is for
    }

    private static final String[] strings = new String[1];

    private static int caseValue(int i) {
        switch (i) {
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
                return 5 - 5;
        }
    }

    static {
        decode("", 2533, strings, 0);
        int i = (0x532F << 16) | 26137;
    }

    // Unmasks the length-prefixed string table and stores its entries from offset on.
    private static void decode(String data, int key, String[] target, int offset) {
        char[] chars = data.toCharArray();
        // The mask for each char is chosen by pos % 7 and combined with key before the XOR; pos 14
        // gives 14 % 7 = 0 and uses 10285.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 10285;
                    break;
                case 1:
                    mask = 40159;
                    break;
                case 2:
                    mask = 14754;
                    break;
                case 3:
                    mask = 25996;
                    break;
                case 4:
                    mask = 13155;
                    break;
                case 5:
                    mask = 25308;
                    break;
                default:
                    mask = 57168;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        // Entries are length-prefixed: a length char is read, that many chars become one interned
        // string, and pos then skips past them to the next length char.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
