/*
 * Removes the selected row from a list screen after sending its item id. execute reads the Sprite
 * at ListScreen.selected, passes its itemId to the PacketSender singleton, deletes that index from
 * both the entries and items vectors, steps the selection back, then recomputes row positions and
 * ListScreen.dragging before showing a message. The static ListScreen fields are shared with other
 * code, so selected must be a valid index when this runs.
 */
package dorrara;

public final class ClickListener implements Task {

    private ItemListAction action;

    public ClickListener(ItemListAction collection) {
        action = collection;
    }

    @Override
    public final void execute() {
        PacketSender sender = PacketSender.getInstance();
        ItemListAction it = action;
        // The id is read before any removal, because removing first would shift the next row into
        // this index.
        sender.sendId(
                ((Sprite) action.list.entries.elementAt(ListScreen.selected)).itemId);

        it = action;
        // entries and items are removed at the same index so the two vectors stay aligned row for
        // row.
        action.list.entries.removeElementAt(ListScreen.selected);
        it = action;
        action.list.items.removeElementAt(ListScreen.selected);

        // The selection moves to the previous row and is clamped at zero: 3 becomes 2, while 0
        // becomes -1 and is reset to 0.
        if ((ListScreen.selected -= 1) < 0) {
            ListScreen.selected = 0;
        }

        it = action;
        ListScreen.refreshPositions(action.list);

        it = action;
        // dragging becomes content height minus the view height less 32, floored at 0. With rows
        // of 20 and a view of 132, 10 rows give 200 - 100 = 100, while 3 rows give 60 - 100 = -40,
        // stored as 0.
        if ((ListScreen.dragging = action.list.entries.size() * ListScreen.getRowHeight(action.list) - (ListScreen.getViewHeight(action.list) - 32)) < 0) {
            ListScreen.dragging = 0;
        }

        Game.showMessage(strings[0]);
    }

    private static final String[] strings = new String[1];

    static {
        scramble("", 55514, strings, 0);
        int i = 0x561D4EF3;
    }

    private static int select(int idx) {
        switch (idx) {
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

    // Unmasks the packed string table: each entry is a length char followed by its chars.
    private static void scramble(String input, int key, String[] output, int out) {
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mix;
            switch (i % 7) {
                case 0:
                    mix = 0xAEC0;
                    break;
                case 1:
                    mix = 0xF2C4;
                    break;
                case 2:
                    mix = 0x8973;
                    break;
                case 3:
                    mix = 0x1516;
                    break;
                case 4:
                    mix = 0x6D4;
                    break;
                case 5:
                    mix = 0x5130;
                    break;
                default:
                    mix = 0xDBBC;
                    break;
            }
            // The mask repeats every 7 chars: each char is XORed with key combined with the
            // constant picked by its position modulo 7.
            chars[i] ^= key ^ mix;
            i++;
        }
        i = 0;
        while (i < chars.length) {
            int length = chars[i++];
            output[out] = new String(chars, i, length).intern();
            i += length;
            out++;
        }
    }
}
