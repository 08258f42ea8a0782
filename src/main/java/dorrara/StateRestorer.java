/*
 * Task that commits the selection of one ItemListScreen2. It arms a connection retry with the
 * selected index, shows a status message and sends the selected item's id. It then copies head,
 * body and leg from the matching visible item onto the player and shows the sparkle effect. Last,
 * it drops the visible list and the screen's static instance.
 */
package dorrara;

public final class StateRestorer implements Task {

    private ItemListScreen2 state;

    private static final String[] strings = new String[1];

    static {
        decodeStrings24("", 44600, strings, 0);
        int i = 8148 << 16 | 25556;
    }

    public StateRestorer(ItemListScreen2 itemListScreen2) {
        this.state = itemListScreen2;
    }

    @Override
    public final void execute() {
        ConnectionRetry.arm(this.state.selectedIndex);
        Game.showStatus(strings[0], true);
        // The second argument is always 1 here.
        PacketSender.getInstance().sendIntByte(this.state.items[this.state.selectedIndex].id, 1);
        // items and visibleItems are read at the same selectedIndex, so both must hold an entry at
        // that index.
        Game.scene.player.head = this.state.visibleItems[this.state.selectedIndex].head;
        Game.scene.player.body = this.state.visibleItems[this.state.selectedIndex].body;
        Game.scene.player.leg = this.state.visibleItems[this.state.selectedIndex].leg;
        SparkleEffect2.getInstance().onShow();
        // Cleared only after the three copies above, which read from it.
        this.state.visibleItems = null;
        ItemListScreen2.instance = null;
    }

    private static int mapIndex(int index) {
        switch (index) {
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

    // Unmasks the packed table: each entry is a length char followed by its characters.
    private static void decodeStrings24(String string, int key, String[] array, int offset) {
        int mask;
        int length;
        char[] charArray = string.toCharArray();
        int pos = 0;
        while (true) {
            if (pos >= charArray.length) {
                break;
            }
            // The mask repeats every seven characters, so positions 0 and 7 share a mask.
            switch (pos % 7) {
                case 0:
                    mask = 56743;
                    break;
                case 1:
                    mask = 26830;
                    break;
                case 2:
                    mask = 62285;
                    break;
                case 3:
                    mask = 38168;
                    break;
                case 4:
                    mask = 171;
                    break;
                case 5:
                    mask = 22824;
                    break;
                default:
                    mask = 42698;
                    break;
            }
            // Compound ^= narrows the int result back to char, keeping its low 16 bits.
            charArray[pos] ^= key ^ mask;
            ++pos;
        }
        int index = 0;
        int slot = offset;
        // Entries fill consecutive slots from offset, so the array needs one slot per entry, and
        // each length must fit the remaining chars.
        while (index < charArray.length) {
            length = charArray[index++];
            array[slot] = new String(charArray, index, length).intern();
            slot++;
            index += length;
        }
    }
}
