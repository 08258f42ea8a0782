/*
 * A Task that sends its record's slot with a zero byte through PacketSender, sets a named game
 * flag to true and removes the entry at its index from the owner board's queue. The flag name is
 * read from a static string table that the class's static block fills when the class loads.
 */
package dorrara;

public final class RemoveElementAction implements Task {
    private Board owner;
    private final EntityRecord target;
    private final int index;
    private static final String[] lookupStrings = new String[1];

    public RemoveElementAction(Board board, EntityRecord creature, int index) {
        this.owner = board;
        this.target = creature;
        this.index = index;
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendShortByteFlush4(this.target.slot, (byte) 0);
        Game.setFlag(lookupStrings[0], true);
        // Removal is by position, so the queue must still hold this entry at index; an earlier
        // removal would shift later entries down by one.
        this.owner.queue.removeElementAt(this.index);
    }

    private static int constantFor(int i) {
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
                return 0;
        }
    }

    static {
        decodeStrings("", 16508, lookupStrings, 0);
        int i = 0x1dd4 << 16 | 0x17d4;
    }

    // each decoded block is a length char followed by that many chars
    private static void decodeStrings(String src, int initialValue, String[] outputArray, int startIndex) {
        // Each character is XORed with initialValue and with one of seven masks chosen by its
        // position mod 7, so applying the same transform again restores the input.
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x8729;
                    break;
                case 1:
                    mask = 0xac84;
                    break;
                case 2:
                    mask = 0xf4;
                    break;
                case 3:
                    mask = 0x4e50;
                    break;
                case 4:
                    mask = 0x9c64;
                    break;
                case 5:
                    mask = 0x4e56;
                    break;
                default:
                    mask = 0x7e97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ initialValue ^ mask);
        }
        int pos = 0;
        // Segments fill outputArray from startIndex onward; the array needs a slot for every
        // segment, and a length running past the end of chars throws.
        for (int j = startIndex; pos < chars.length; j++) {
            int segmentLen = chars[pos++];
            outputArray[j] = new String(chars, pos, segmentLen).intern();
            pos += segmentLen;
        }
    }
}
