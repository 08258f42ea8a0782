/*
 * A Task that removes one board entry. execute sends the item's cost through the packet sender,
 * shows a fixed message, and then removes the entry at the stored index from the owner's entries
 * Vector. The index is captured at construction, so it must still point at the same entry when
 * execute runs. removeElementAt shifts later entries down, and it throws if the index is no longer
 * below the size.
 */
package dorrara;

public final class RemoveEntryAction implements Task {

    private Board owner;
    private final GameItem item;
    private final int index;
    private static final String[] strings = new String[1];

    static {
        String encoded = "";
        // Runs once at class load and writes decoded entries into strings from slot 0 onward,
        // before any execute call reads strings[0].
        decodeStrings(encoded, 47211, strings, 0);
        int t = 5;
        int x = 0x0B174D58;
    }

    public RemoveEntryAction(Board owner, GameItem item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void execute() {
        // The cost is sent before the local removal, so if sending throws, the entry stays in the
        // Vector.
        PacketSender.getInstance().sendByteFlush(item.cost);
        Game.showMessage(strings[0], true);
        owner.entries.removeElementAt(index);

    }

    /**
     * Codes 1 to 5 pass through unchanged, and every other value, including 0 and negatives,
     * becomes 0.
     */
    private static int mapRank(int value) {
        switch (value) {
            case 1:
                value = 1;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 3;
                break;
            case 4:
                value = 4;
                break;
            case 5:
                value = 5;
                break;
            default:
                value = 0;
        }

        return value;
    }

    /**
     * XORs each char with key and with a mask chosen by the char's position modulo 7. The decoded
     * chars are then split into entries written to out[index], out[index + 1] and so on, so out
     * must have room for every entry.
     */
    private static void decodeStrings(String encoded, int key, String[] out, int index) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 21080;
                    break;
                case 1:
                    mask = 52169;
                    break;
                case 2:
                    mask = 19899;
                    break;
                case 3:
                    mask = 1126;
                    break;
                case 4:
                    mask = 35535;
                    break;
                case 5:
                    mask = 15461;
                    break;
                default:
                    mask = 53052;
                    break;
            }
            // XOR undoes itself, so applying the same key and mask again gives back the input
            // char.
            chars[j] ^= key ^ mask;
        }

        // each entry is a length char followed by that many chars
        int j = 0;
        while (j < chars.length) {
            char n = chars[j];
            j++;
            // Throws if a length prefix runs past the end of the decoded chars; intern makes equal
            // strings share one instance.
            out[index] = new String(chars, j, n).intern();
            j += n;
            index++;
        }

    }
}
