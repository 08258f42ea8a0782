/*
 * Task that dismisses the board and, unless the board is busy, finds the GameItem that the view's
 * selectedIndex refers to. It then schedules a DropAction for that item and its StatusData. When
 * index is -1 the selection is a position in the full slots list. Otherwise it counts only the
 * slots whose template has sizeX equal to index.
 */
package dorrara;

public final class SlotSelectAction implements Task {
    public final Board view;
    private final int index;
    private static final String[] STRINGS = new String[1];

    static {
        decodeStrings("", 17791, STRINGS, 0);
        // writes into a throwaway copy of the data
    }

    public SlotSelectAction(Board board, int i) {
        this.view = board;
        this.index = i;
    }

    @Override
    public final void execute() {
        GameItem item;
        this.view.dismiss();
        if (!Board.isBusy(this.view)) {
            int found = 0;
            item = null;
            // -1 treats selectedIndex as a direct position in Game.board.slots.
            if (this.index == -1) {
                item = (GameItem) Game.board.slots.elementAt(this.view.selectedIndex);
            } else {
                int count = Game.board.slots.size();
                int i = 0;
                // found counts matching items seen so far. For example, with index 2 and
                // selectedIndex 1, the loop skips every slot whose sizeX is not 2 and stops at the
                // second slot whose sizeX is 2.
                while (i < count) {
                    GameItem currentItem = (GameItem) Game.board.slots.elementAt(i);
                    if (GameAssets.findMonsterById(currentItem.templateId).sizeX == this.index) {
                        if (found == this.view.selectedIndex) {
                            item = currentItem;
                            break;
                        }
                        found++;
                    }
                    i++;
                }
            }
            // The template is looked up again by the item's id, so DropAction gets both the item
            // and its status data.
            StatusData status = GameAssets.findMonsterById(item.templateId);
            Game.schedule(STRINGS[0], new DropAction(this, status, item));
        }
    }

    // Decodes the packed string table: each entry is a length char followed by its chars.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 5592;
                    break;
                case 1:
                    mask = 50425;
                    break;
                case 2:
                    mask = 32255;
                    break;
                case 3:
                    mask = 7102;
                    break;
                case 4:
                    mask = 41911;
                    break;
                case 5:
                    mask = 34598;
                    break;
                default:
                    mask = 53055;
                    break;
            }
            // XOR with the key and a mask chosen by position modulo 7, then split into
            // length-prefixed interned entries.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
