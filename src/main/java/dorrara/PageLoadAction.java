/*
 * Task that starts numeric input for the item selected in the owner's current tab. It resolves the
 * item from the static categories table by tab index and then by selected index, copies the item's
 * cost into the owner's id, and starts the shared input screen with a PageOpenAction that carries
 * this loader and the item to handle the entered value.
 */
package dorrara;

import java.util.Vector;

public final class PageLoadAction
        implements Task {
    public final MenuBuilder3 source;

    public PageLoadAction(final MenuBuilder3 source) {
        this.source = source;
    }

    @Override
    public final void execute() {
        // Either index out of range makes elementAt throw ArrayIndexOutOfBoundsException before
        // any state changes.
        final Vector tab = (Vector) MenuScreen2.categories.elementAt(MenuScreen2.getTabIndex(source.owner));
        final GameItem item = (GameItem) tab.elementAt(source.owner.selectedIndex);
        // owner.id is overwritten on every run, and with the item's cost rather than an id field.
        source.owner.id = item.cost; // the listing whose price is changed
        // The prompt is entry 0 of the string table; the numbers and flag after the task pass
        // straight to start.
        Game.inputScreen.start(stringTable[0], new PageOpenAction(this, item), 3, 10, true);
        // Set after start, so the dialog becomes visible only once the input screen is prepared.
        Game.dialog = Game.inputScreen;
    }

    private static final String[] stringTable = new String[1];

    static {
        decodeStrings("", 15556, stringTable, 0);
        int i = 0xF3F << 16 | 0x2638;
    }

    private static int caseValue(int value) {
        switch (value) {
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
        }
        return 0;
    }

    /**
     * Same two passes as elsewhere with its own seven keys; i is reused, so it must be reset to 0
     * between the XOR pass and the segment pass.
     */
    private static void decodeStrings(String encoded, int seed, String[] output, int outputStart) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int positionKey;
            switch (i % 7) {
                case 0:
                    positionKey = 46777;
                    break;
                case 1:
                    positionKey = 41831;
                    break;
                case 2:
                    positionKey = 887;
                    break;
                case 3:
                    positionKey = 36305;
                    break;
                case 4:
                    positionKey = 33948;
                    break;
                case 5:
                    positionKey = 6966;
                    break;
                default:
                    positionKey = 31841;
                    break;
            }
            chars[i] ^= seed ^ positionKey;
            i++;
        }
        i = 0;
        int writeIndex = outputStart;
        while (i < chars.length) {
            char length = chars[i++];
            output[writeIndex++] = new String(chars, i, length).intern();
            i += length;
        }
    }
}
