/*
 * Game task that takes the status item's power off the current board player's balance, appends the
 * entry to the room owner's item list and shows a message from its decoded string table. The three
 * steps run in that order each time execute is called.
 */
package dorrara;

public final class QueueInserter implements GameTask {
    private Table room;
    private final GameItem entry;
    private final StatusData item;

    public QueueInserter(Table room, StatusData item, GameItem entry) {
        this.room = room;
        this.item = item;
        this.entry = entry;
    }

    @Override
    public final void execute() {
        // The player is read from the global Game.board rather than from room, so the charge goes
        // to whichever board is current when the task runs.
        Board board = Game.board;
        // The balance has no lower bound here: with balance 5 and power 8 it becomes -3, and
        // running the task twice subtracts power twice.
        board.player.balance -= this.item.power;
        this.room.owner.items.addElement(this.entry);
        Game.showMessage(strings[0], false);
    }

    private static final String[] strings = new String[1];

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
        decode("", 18892, strings, 0);
        "".toCharArray()[0] ^= 21048;
        int i = (0xB28 << 16) | 0x48DD;
    }

    // Unmasks the length-prefixed string table and stores its entries from offset on.
    private static void decode(String data, int key, String[] target, int offset) {
        char[] chars = data.toCharArray();
        // The key is XORed with a mask picked by pos % 7, so the pattern repeats every seven
        // chars; pos 20 gives 20 % 7 = 6 and uses the default 37643.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 44974;
                    break;
                case 1:
                    mask = 21547;
                    break;
                case 2:
                    mask = 52721;
                    break;
                case 3:
                    mask = 49344;
                    break;
                case 4:
                    mask = 2241;
                    break;
                case 5:
                    mask = 42652;
                    break;
                default:
                    mask = 37643;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        // Each entry starts with a length char; pos then advances by that length so the next loop
        // turn reads the next entry's length.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
