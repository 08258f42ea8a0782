/*
 * A Task whose execute passes the owner canvas and label it was built with to GameCanvas.runTask,
 * together with code 1 and the one string decoded in the static block.
 */
package dorrara;

public final class DeferredCall implements Task {
    private GameCanvas owner;
    private final String label;
    private static final String[] decodedStrings = new String[1];
    static {
        // The start index evaluates to 0 (0xac0f >> 15 is 1, and 28070 & 1 is 0), so the decoded
        // entry lands in decodedStrings[0], the slot that execute reads.
        decodeStrings("", 27949, decodedStrings, 28070 & 0xac0f >> 15);
        int seed = 0x43781598;
    }

    public DeferredCall(GameCanvas owner, String label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public final void execute() {
        GameCanvas.runTask(owner, 1, label, decodedStrings[0]);
    }

    private static int mapCode(int input) {
        switch (input) {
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

    // Unpacks the string table: each entry is a length char followed by its characters.
    private static void decodeStrings(String source, int secret, String[] target, int startIndex) {
        char[] data = source.toCharArray();
        // Each char is XORed with secret ^ key, where the key cycles through seven constants by i
        // % 7. These keys differ from those in CellRecordStore, so the two decoders are not
        // interchangeable.
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 26687;
                    break;
                case 1:
                    key = 10820;
                    break;
                case 2:
                    key = 46624;
                    break;
                case 3:
                    key = 33106;
                    break;
                case 4:
                    key = 54713;
                    break;
                case 5:
                    key = 29363;
                    break;
                default:
                    key = 25400;
                    break;
            }
            data[i] ^= secret ^ key;
        }
        int cursor = 0;
        int current = startIndex;
        while (cursor < data.length) {
            int length = data[cursor];
            cursor++;
            // A second entry would run past the one-slot target array and throw
            // ArrayIndexOutOfBoundsException.
            target[current] = new String(data, cursor, length).intern();
            cursor += length;
            current++;
        }
    }
}
