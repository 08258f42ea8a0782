/*
 * Opens a detail screen for one item of Game.world.items, chosen by the observer's selectedIndex.
 * execute refreshes the GameState2 first and does nothing while it reports busy. With a filter of
 * -1 the index addresses the whole vector. Otherwise it counts only items whose template, found
 * through GameAssets.findMonsterById, has sizeX equal to the filter. The chosen item and its
 * template are passed, together with this task, to a QueueInserter for the new screen.
 */
package dorrara;

public final class Table implements Task {

    public final GameState2 observer2;
    /**
     * Either -1 for no filtering, or the sizeX value that items must match.
     */
    private final int filter;

    public Table(GameState2 observer, int id) {
        observer2 = observer;
        filter = id;
    }

    @Override
    public final void execute() {
        observer2.refresh();
        if (GameState2.isBusy(observer2)) {
            return;
        }

        int selIndex = observer2.selectedIndex;
        GameItem itemDef = null;
        int i = 0;
        // Example: with filter 2, sizeX values [2, 1, 2, 2] and selectedIndex 1, index 0 is match
        // 0 and index 2 is match 1, so the item at index 2 is chosen.
        if (filter != -1) {
            int count = Game.world.items.size();
            for (int ix = 0; ix < count; ix++) {
                GameItem itemInst = (GameItem) Game.world.items.elementAt(ix);
                int requiredIndex = GameAssets.findMonsterById(
                        itemInst.templateId).sizeX;
                // i counts only matches, so selectedIndex must be below the match count for an
                // item to be found.
                if (requiredIndex == filter) {
                    if (i == selIndex) {
                        itemDef = itemInst;
                        break;
                    }
                    i++;
                }
            }
        } else {
            itemDef = (GameItem) Game.world.items.elementAt(selIndex);
        }

        StatusData monDef = GameAssets.findMonsterById(itemDef.templateId);

        Object onBack = null;
        String title = strings[0];
        // The inserter receives this task along with the template and the chosen item instance.
        QueueInserter inserter = new QueueInserter(this, monDef, itemDef);
        Game.openScreen(title, inserter);
    }

    private static final String[] strings = new String[1];

    static {
        scramble("", 0xBE3C, strings, 0);
        "".toCharArray()[7] ^= 0x2D7C;
        int i = 0x552A1D1E;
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
    private static void scramble(String amt, int mask, String[] source, int target) {
        // Uses the same decoding as the other string tables, with its own seven constants. Char i
        // is XORed with mask and the constant at i % 7. Length-prefixed runs then fill source from
        // index target upward.
        char[] chars = amt.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mixVal;
            switch (i % 7) {
                case 0:
                    mixVal = 0xE357;
                    break;
                case 1:
                    mixVal = 0x6560;
                    break;
                case 2:
                    mixVal = 0xE49F;
                    break;
                case 3:
                    mixVal = 0x8701;
                    break;
                case 4:
                    mixVal = 0x110;
                    break;
                case 5:
                    mixVal = 0x5938;
                    break;
                default:
                    mixVal = 0xBFD5;
                    break;
            }
            chars[i] ^= mask ^ mixVal;
            i++;
        }
        int j = 0;
        int dst = target;
        while (j < chars.length) {
            int len = chars[j++];
            source[dst] = new String(chars, j, len).intern();
            j = j + len;
            dst++;
        }
    }
}
