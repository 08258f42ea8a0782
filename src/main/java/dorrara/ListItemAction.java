/*
 * When run as a Task, opens a text screen for the item currently selected in the owner's menu. It
 * reads the selected index from owner.menu and passes that menu to MenuScreen2.getTabIndex to pick
 * a category Vector from MenuScreen2.categories. It then takes the GameItem at that index and
 * hands it, together with this task, to a PageJumpAction that the text screen receives.
 */
package dorrara;

import java.util.Vector;

public final class ListItemAction implements Task {
    public final MenuBuilder5 owner;
    private static final String[] strings = new String[(903 - 190 ^ 0x55) - (0x2b7 ^ 0x3a8) ^ (803 - 461 ^ 0x2a)];

    static {
        decodeStrings("", 51372 - 309 - (654 - 209 ^ 0x15f) ^ (0x1cb ^ 0x11c), strings, 0x13f ^ 0xf1 ^ (0x129 ^ 0xe7));
        int i = (25037 - 278 ^ 0xa1) << 745 - 729 | 0x1c7 ^ 0x2f88;
    }

    public ListItemAction(MenuBuilder5 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        MenuBuilder5 mx;
        GameItem gameItem;
        // A negative index means nothing is selected, and nothing opens. Otherwise the index must
        // lie within the tab's category Vector, or elementAt throws.
        if ((mx = this.owner).menu.selectedIndex >= 0) {
            gameItem = (GameItem) ((Vector) MenuScreen2.categories.elementAt(MenuScreen2.getTabIndex((mx = this.owner).menu))).elementAt((mx = this.owner).menu.selectedIndex);
            Game.textScreen.start(strings[(0x88 ^ 0x23e) - (458 - 131) ^ (142 - 38 ^ 0x107)], new PageJumpAction(this, gameItem), 690 - 233 ^ 0x1ca, 289 - 202 ^ 0x5d, (852 - 425 ^ 0x1aa) != 0);
            // The text screen becomes the active dialog only after start has set it up.
            Game.dialog = Game.textScreen;
        }
    }

    /**
     * Returns value itself for 1 to 5 and 0 for anything else.
     */
    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 0x20b ^ 0x20a;
            case 2:
                return 550 - 462 ^ 0x5a;
            case 3:
                return 666 - 206 ^ 0x1cf;
            case 4:
                return 942 - 461 ^ 0x1e5;
            case 5:
                return 0x23b ^ 0x23e;
            default:
                return 798 - 312 ^ 0x1e6;
        }
    }

    // Unpacks the XOR-masked, length-prefixed string table into out, starting at slot start.
    private static void decodeStrings(String packed, int key, String[] out, int start) {
        // Each char is XORed with key and one of seven masks picked by pos % 7. The result is then
        // split into records of one length char followed by that many chars, each stored interned
        // in the next slot of out from start onward.
        char[] chars = packed.toCharArray();
        for (int pos = 805 - 426 ^ 0x17b; pos < chars.length; pos++) {
            int mask;
            switch (pos % (181 - 174)) {
                case 0:
                    mask = 14357 - 393 ^ 0xb;
                    break;
                case 1:
                    mask = 0x277 ^ 0x9fa8;
                    break;
                case 2:
                    mask = 39377 - 484;
                    break;
                case 3:
                    mask = 0xf1 ^ 0x89ed;
                    break;
                case 4:
                    mask = 65047 - 304 ^ 0x22;
                    break;
                case 5:
                    mask = 0x332 ^ 0x790a;
                    break;
                default:
                    mask = 24886 - 307;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0x26 ^ 0x26;
        int slot = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
