/*
 * Applies the current selection of a MenuActionBuilder's target to static fields of
 * ItemListScreen. On tab 1 it sets the focused item from the items list, unless mode is 1 and the
 * screen is unconfirmed, in which case it shows a dialog with a StopAction. On tab 0 it takes a
 * record from entries and stores it in the left, right or third slot, depending on the mode and on
 * the record's kind. In other unconfirmed modes it shows a dialog with a ResetAction8 instead.
 */
package dorrara;

public final class SelectionAction2 implements Task {
    public final MenuActionBuilder state;
    private static final String[] STRINGS = new String[1];

    static {
        decodeStrings("", 44917, STRINGS, 0);
        // writes into a throwaway copy of the data
    }

    public SelectionAction2(MenuActionBuilder state) {
        this.state = state;
    }

    @Override
    public final void execute() {
        // When Game.flagged is set, the target's cooldown becomes 5 before any selection is
        // handled.
        if (Game.flagged) {
            this.state.target.cooldown = 5;
        }
        if (this.state.target.tabIndex == 1) {
            // -1 means no selection, and the upper bound keeps elementAt in range: with 3 items
            // only indexes 0 to 2 pass.
            if (this.state.target.selectedItemIndex != -1 && this.state.target.selectedItemIndex <= ItemListScreen.items.size() - 1) {
                if (this.state.target.mode == 1 && !ItemListScreen.confirmed) {
                    Game.showDialog(STRINGS[0], new StopAction(this));
                } else {
                    ItemListScreen.focusedItem = (GameItem) ItemListScreen.items.elementAt(this.state.target.selectedItemIndex);
                }
            }
        } else if (this.state.target.tabIndex == 0 && ItemListScreen.entries.size() > 0) {
            // Tab 0 acts only when entries is non-empty; selectedEntryIndex is used without a
            // range check.
            EntityRecord record;
            // Modes 0, 2 and 3 always fill the left slot, whatever the record's kind.
            if (this.state.target.mode == 0 || this.state.target.mode == 2 || this.state.target.mode == 3) {
                ItemListScreen.leftSlot = (EntityRecord) ItemListScreen.entries.elementAt(this.state.target.selectedEntryIndex);
            } else if (this.state.target.mode == 4) {
                record = (EntityRecord) ItemListScreen.entries.elementAt(this.state.target.selectedEntryIndex);
                // Mode 4 sorts by the monster data found for the record id: left kinds go left,
                // right kinds go right, and any other kind changes nothing.
                GameConfig gs = GameAssets.findMonster(record.recordId);
                if (ItemListScreen.isLeftKind(gs.state)) {
                    ItemListScreen.leftSlot = record;
                } else if (ItemListScreen.isRightKind(gs.state)) {
                    ItemListScreen.rightSlot = record;
                }
            } else if (!ItemListScreen.confirmed) {
                // Any other mode needs confirmation first; until then only the dialog appears and
                // no slot changes.
                Game.showDialog(STRINGS[0], new ResetAction8(this));
            } else {
                record = (EntityRecord) ItemListScreen.entries.elementAt(this.state.target.selectedEntryIndex);
                // The key checks run in the order action, digit, navigation, so an id that matches
                // more than one goes to the first slot that matches.
                if (ItemListScreen.isActionKey(record.recordId)) {
                    ItemListScreen.thirdSlot = record;
                } else if (ItemListScreen.isDigitKey(record.recordId)) {
                    ItemListScreen.rightSlot = record;
                } else if (ItemListScreen.isNavigationKey(record.recordId)) {
                    ItemListScreen.leftSlot = record;
                }
            }
        }
    }

    // Decodes the packed string table: each entry is a length char followed by its chars.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 16075;
                    break;
                case 1:
                    mask = 18484;
                    break;
                case 2:
                    mask = 45480;
                    break;
                case 3:
                    mask = 655;
                    break;
                case 4:
                    mask = 34969;
                    break;
                case 5:
                    mask = 61694;
                    break;
                default:
                    mask = 33683;
                    break;
            }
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
