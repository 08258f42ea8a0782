/*
 * Task that hides the context's panel and then shows the game's context menu with up to two
 * entries built on the spot. A paint entry is added only while the static MenuScreen2.TotalPoint
 * is positive, and a status entry only when the tasks vector is non-empty and selectedIndex is
 * zero or more. Both entries' actions are bound to this batch, and if neither condition holds, the
 * menu is shown with an empty vector.
 */
package dorrara;

import java.util.Vector;

public final class TaskBatch implements Task {
    public final MenuScreen2 context;
    private final Vector tasks;

    public TaskBatch(MenuScreen2 screen, Vector vector) {
        this.context = screen;
        this.tasks = vector;
    }

    @Override
    public final void execute() {
        // The panel is hidden before the menu is built, whatever entries end up in it.
        this.context.panelVisible = false;
        Vector vector = new Vector();
        if (MenuScreen2.TotalPoint > 0) {
            vector.addElement(new MenuItem5(strings[0], new PaintAction(this)));
        }
        // Both tests must pass: with 3 tasks but selectedIndex -1 the status entry is left out,
        // and with 0 tasks it is left out whatever the index is.
        if (this.tasks.size() > 0 && this.context.selectedIndex >= 0) {
            vector.addElement(new MenuItem5(strings[1], new StatusAction(this)));
        }
        // The order of the addElement calls fixes the menu order, so the paint entry, when
        // present, always comes first.
        Game.contextMenu.show(vector, 2);
    }

    private static final String[] strings = new String[2];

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
        decode("", 39534, strings, 0);
        int i = (0x36DA << 16) | 16723;
    }

    // Unmasks the length-prefixed string table and stores its entries from offset on.
    private static void decode(String data, int key, String[] target, int offset) {
        char[] chars = data.toCharArray();
        // The mask cycles by pos % 7 and is combined with key before the XOR; pos 5 gives 22562.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 2679;
                    break;
                case 1:
                    mask = 3234;
                    break;
                case 2:
                    mask = 39248;
                    break;
                case 3:
                    mask = 6892;
                    break;
                case 4:
                    mask = 39701;
                    break;
                case 5:
                    mask = 22562;
                    break;
                default:
                    mask = 57742;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        // Each loop turn reads one length char and then that many chars, so the entries are stored
        // into target one after another.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
