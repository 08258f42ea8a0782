/*
 * Runs as a Task that posts a message built from the decoded strings, the item template's label
 * and its maxBonus, and attaches an ItemUseAction2 holding this action so that step can reach
 * target and info. The string table is filled once by intern in the static initializer, before
 * execute can read it.
 */
package dorrara;

/**
 * Menu item action
 */
public final class MenuItemAction implements Task {

    private final GameItem info;
    public final ContextMenuBuilder target;
    /**
     * Three slots filled by intern at class load; execute reads all three.
     */
    private static final String[] strings = new String[3];

    static {
        intern("", 51936, strings, 0);
        int packed = (20852 << 16) | 21085;
    }

    public MenuItemAction(ContextMenuBuilder builder, GameItem item) {
        this.target = builder;
        this.info = item;
    }

    @Override
    public final void execute() {
        Game.post(strings[0] + info.getTemplate().label + strings[1] + info.maxBonus + strings[2]
            , new ItemUseAction2(this));
    }

    // Maps 1..5 to itself and anything else to 0.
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

	// Decodes the packed string table into the given array, starting at offset.
	private static void intern(String string, int key, String[] strings, int offset) {
		// Each char is XORed with key and a mask picked by its position modulo 7, so positions 0
		// and 7 share a mask.
		char[] chars = string.toCharArray();
		for(int i = 0; i < chars.length; ++i) {
			int mask;
			switch(i % 7) {
            case 0:
				mask = 32337;
				break;
			case 1:
				mask = 19919;
				break;
			case 2:
				mask = 5462;
				break;
			case 3:
				mask = 27704;
				break;
			case 4:
				mask = 49181;
				break;
			case 5:
				mask = 12427;
				break;
			default:
				mask = 55380;
			}

			chars[i] = (char)(chars[i] ^ key ^ mask);
		}

		String decoded = new String(chars);
		int pos = 0;
		int slot = offset;

		// Decoded text is a run of records, each a length char followed by that many chars; e.g.
		// 2,'a','b',1,'c' fills two slots with "ab" and "c".
		while(pos < decoded.length()) {
			int len = decoded.charAt(pos++);
			strings[slot++] = decoded.substring(pos, pos + len).intern();
			pos += len;
		}

	}
}
