/*
 * Acts on the board cell under the cursor. After a refresh, and only when the board is not locked,
 * it either opens a scrolling screen for that cell's item or shows a tip at the cell. The screen
 * opens when an EntityRecord exists for the item's id or when the player is not busy. The
 * ActionTask3 it receives carries this command, both configs and the record's amount.
 */
package dorrara;

public final class GridMoveCommand implements Task {
    public final Board map;

    public GridMoveCommand(Board map) {
        this.map = map;
    }

    @Override
    public final void execute() {
        this.map.refresh();
        if (!Board.isLocked(this.map)) {
            // cursor indexes Game.world.items directly, so it must lie within that vector.
            GameConfig info = (GameConfig) Game.world.items.elementAt(this.map.cursor);
            boolean trap = false;
            int dir = 0;
            EntityRecord entry;
            if ((entry = EntityRecord.findById(info.id)) != null) {
                dir = entry.amount;
                trap = true;
            }
            if (trap || !Game.world.player.isBusy()) {
                GameConfig info2 = GameAssets.findConfig(info.id);
                Game.scrollScreen.open(stringTable[1], new ActionTask3(this, info2, info, dir), 1, 4, true);
                ScrollTextScreen screen = Game.scrollScreen;
                Game.dialog = Game.scrollScreen;
                // Returning here means the tip below is shown only on the refused path.
                return;
            }
            // The tip sits at the cell's top-left on an 18-pixel grid. With 5 columns and cursor 7
            // that is column 2, row 1, so x is 36 and y is 18.
            Board.showTip(this.map, stringTable[0], this.map.cursor % this.map.columns * 18, this.map.cursor / this.map.columns * 18);
        }
    }

    // Maps 1..5 onto themselves and anything else onto 0.
    private static int normalizeIndex(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    // =====================
    // STRING TABLE
    // =====================

    private static final String[] stringTable = new String[2];

    static {
        decodeStrings("", 0xB4B1, stringTable, 0);
        int i = 0x7E4343B0;
    }

    private static void decodeStrings(String encrypted, int key, String[] strings, int channel) {
        char[] chars = encrypted.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int mask = 0;
            switch (i % 7) {
                case 0: mask = 0xD468; break;
                case 1: mask = 0xACE7; break;
                case 2: mask = 0x5808; break;
                case 3: mask = 0x0882; break;
                case 4: mask = 0xFCAB; break;
                case 5: mask = 0x9D7E; break;
                default: mask = 0x028C; break;
            }
            chars[i] = (char)(chars[i] ^ key ^ mask);
        }

        int pos = 0;
        int table = channel;
        while (pos < chars.length) {
            int len = chars[pos++];
            strings[table++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
