/*
 * Carries a sample buffer and its count of valid samples from a GameCanvas into a name-entry step.
 * Running the task opens the shared input dialog with a prompt from the messages table and a
 * NameSubmitAction that holds this task, the buffer and the count, then makes that dialog current.
 * The prompt is filled at class load by decodeStrings from an embedded string.
 */
package dorrara;

public final class PlaybackTask implements GameTask {

    public final GameCanvas owner;
    private final short[] samples;
    /**
     * Number of entries in samples that hold data, handed on together with the array.
     */
    private final int length;

    public PlaybackTask(GameCanvas mainCanvas, short[] buffer, int samplesRead) {
        this.owner = mainCanvas;
        this.samples = buffer;
        this.length = samplesRead;
    }

    @Override
    public final void run() {
        // The dialog is shown with its prompt and submit action before it becomes current, so it
        // is fully set up by the time it is active.
        Game.inputDialog.show(messages[0], new NameSubmitAction(this, samples, length), 0, 25, true);
        // Make the input dialog the active one
        Game.currentDialog = Game.inputDialog;
    }
    // String constants
    private static final String[] messages = new String[1];

    static {
        String encoded = "";
        String[] dest = messages;
        // Results start at index 0 of messages, which holds one entry.
        decodeStrings(encoded, 0x4BE, dest, 0);
    }

    static {
        char[] chars = "".toCharArray();
        chars[8] ^= 0x55F0;
        int mask = 0x54FE | 0x49C0 << 16;
    }

    // Unpacks length-prefixed strings after xoring each char with a position key
    private static void decodeStrings(String encoded, int mask, String[] dest, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            // Keys cycle with period seven; position 14 uses case 0 since 14 % 7 is 0, and each
            // key is combined with the mask.
            switch (i % 7) {
                case 0:
                    k = 0x0D41;
                    break;
                case 1:
                    k = 0x207E;
                    break;
                case 2:
                    k = 0xC046;
                    break;
                case 3:
                    k = 0x737D;
                    break;
                case 4:
                    k = 0xD6C8;
                    break;
                case 5:
                    k = 0x57AA;
                    break;
                default:
                    k = 0xFBE4;
                    break;
            }
            chars[i] ^= mask ^ k;
        }
        int pos = 0;
        int destIdx = offset;
        // Records are a length char followed by that many chars, each interned into dest in order
        // from offset.
        while (pos < chars.length) {
            int slen = chars[pos++];
            dest[destIdx++] = new String(chars, pos, slen).intern();
            pos += slen;
        }
    }
    private static int pickConstant(int seed) {
        switch (seed) {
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
}
