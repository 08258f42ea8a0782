/*
 * Hides the menu's panel and opens the shared popup with two entries. Each entry has a label
 * decoded when the class loads and is wired to a task that receives this builder. Those tasks can
 * then reach the menu through its public fields.
 */
package dorrara;

import java.util.Vector;

public final class MenuBuilder5 implements Task {
    public final MenuScreen2 menu;
    /** The market (the same object as menu). */
    public final MenuScreen2 screen;
    private static final String[] labels = new String[2];

    static {
        decodeStrings("", 6067, MenuBuilder5.labels, 0);
        final int seed = 0x1BB815E6;
    }

    public MenuBuilder5(final MenuScreen2 menu) {
        super();
        this.menu = menu;
        this.screen = menu;
    }

    @Override
    public final void execute() {
        // The panel flag is cleared before the popup is built and opened.
        this.menu.panelVisible = false;
        final Vector<MenuItem5> vector = new Vector<>();
        // Entry order is fixed: labels[0] pairs with SelectItemCommand2 and labels[1] with
        // ListItemAction, and the vector keeps them in that order for the popup.
        vector.addElement(
                new MenuItem5(MenuBuilder5.labels[0], new SelectItemCommand2(this)));
        vector.addElement(new MenuItem5(MenuBuilder5.labels[1], new ListItemAction(this)));
        Game.popup.open(vector, 0);
    }

    /**
     * Returns n unchanged for 1 through 5 and 0 for anything else; for example 7 gives 0.
     */
    private static int codeForCase(final int n) {
        return switch (n) {
            case 5 -> 5;
            case 4 -> 4;
            case 3 -> 3;
            case 2 -> 2;
            case 1 -> 1;
            default -> 0;
        };
    }

    /**
     * Uses the same scheme with its own masks: each char is XORed with the key and a mask cycling
     * every 7 positions. The chars are then split into length-prefixed strings, interned into out
     * from start.
     */
    private static void decodeStrings(final String encoded, final int key, final String[] out, int start) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask = switch (i % 7) {
                case 0 -> 3183;
                case 1 -> 0xF173;
                case 2 -> 65233;
                case 3 -> 0xD9A2;
                case 4 -> 0xD40D;
                case 5 -> 31467;
                default -> 0x8885;
            };
            chars[i] ^= key ^ mask;
        }
        // Each entry is a length char followed by that many characters.
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            final int length = chars[pos++];
            out[slot++] = new String(chars, pos, length).intern();
            pos += length;
        }
    }
}
