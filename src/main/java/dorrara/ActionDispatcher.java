/*
 * Task that, when run, opens a game prompt with the first entry of its string table and passes
 * along a new RemoveEntryTask2 built from this dispatcher and its stored count. The string table
 * is filled once by decode in the static initializer, which runs before any instance can call
 * execute.
 */
package dorrara;

public final class ActionDispatcher implements Task {
    private final int count;
    public final Board owner;

    public ActionDispatcher(Board board, int count) {
        this.owner = board;
        this.count = count;
    }

    @Override
    public final void execute() {
        // The dispatcher passes itself, not just its count, so the new task gets a reference to
        // this object and through it to the public owner field.
        Game.showPrompt(strings[0], new RemoveEntryTask2(this, this.count));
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
        decode("", 40475, strings, 0);
        int i = (0x4DAB << 16) | 16469;
    }

    // Unmasks the length-prefixed string table and stores its entries from offset on.
    private static void decode(String data, int key, String[] target, int offset) {
        char[] chars = data.toCharArray();
        // Each char is XORed with key ^ mask, and the mask cycles through seven constants by pos %
        // 7; for example pos 9 gives 9 % 7 = 2 and takes the third constant, 7059.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 11057;
                    break;
                case 1:
                    mask = 2948;
                    break;
                case 2:
                    mask = 7059;
                    break;
                case 3:
                    mask = 64394;
                    break;
                case 4:
                    mask = 1076;
                    break;
                case 5:
                    mask = 35606;
                    break;
                default:
                    mask = 53278;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        // Each entry is one length char followed by that many chars, so pos moves by length + 1
        // per entry, index grows by one, and each resulting string is interned.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
