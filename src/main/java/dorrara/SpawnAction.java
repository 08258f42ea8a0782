/*
 * Task that asks for confirmation before acting on an entity. execute shows a confirm prompt whose
 * text comes from the static strings table. The follow-up is a CommandAction2 holding this task
 * plus the entity, index and flag captured at construction. The Board argument is accepted but not
 * stored.
 */
package dorrara;

public final class SpawnAction implements Task
{
	private final EntityRecord entity;
    private final int index;
    private final byte flag;
    /**
     * Filled once by the static block when the class loads, before any execute can read it.
     */
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 54664, strings, 0);
        int i = 3607 << 16 | 0x130e;
    }

    public SpawnAction(final Board board, final EntityRecord entity, final int index, final byte flag) {
        this.entity = entity;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final void execute() {
        // Nothing is done until the prompt is confirmed; the entity, index and flag pass unchanged
        // to CommandAction2.
        Game.showConfirm(strings[0], new CommandAction2(this, this.entity, this.index, this.flag));
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int indexOrZero(int i) {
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

    // Each entry is stored as a length char followed by its chars, all XOR-masked
    private static void decodeStrings(String s, int key, String[] out, int start) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x3091;
                    break;
                case 1:
                    mask = 41268;
                    break;
                case 2:
                    mask = 0x9337;
                    break;
                case 3:
                    mask = 0xc010;
                    break;
                case 4:
                    mask = 21792;
                    break;
                case 5:
                    mask = 6241;
                    break;
                default:
                    mask = 0x6012;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < cs.length) {
            char length = cs[pos];
            pos++;
            // Each record becomes an interned string in the next slot of out, beginning at start;
            // the first char of each record gives its length.
            out[slot] = new String(cs, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
