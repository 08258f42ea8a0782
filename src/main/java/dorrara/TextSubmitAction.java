/*
 * Hands the stored text to the static GameCanvas.submit, together with the owning canvas, a 0
 * argument and the one string decoded into the table when the class loads.
 */
package dorrara;

/**
 * Text submit action - Calls submit handler
 */
public final class TextSubmitAction implements Task {

    private GameCanvas owner;
    private final String text;
    /**
     * One slot, so the decoded table must yield one record; otherwise strings[0] stays null when
     * passed to submit.
     */
    private static final String[] strings = new String[1];

    static {
        intern("", 37611, strings, 0);
        int cnt = (31928 << 16) | 29525;
    }

    public TextSubmitAction(GameCanvas owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void execute() {
        GameCanvas.submit(this.owner, 0, this.text, strings[0]);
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

	// Decodes the packed string table into the given array, starting at startIdx.
	private static void intern(String input, int key, String[] output, int startIdx) {
		// Uses the same scheme as the other tables: each char is XORed with key and one of seven
		// seeds chosen by i % 7, and the result is split into length-prefixed records stored from
		// startIdx onward.
		char[] chars = input.toCharArray();
		for(int i = 0; i < chars.length; ++i) {
			int seed;
			switch(i % 7) {
			case 0:
				seed = 30891;
				break;
			case 1:
				seed = 64799;
				break;
			case 2:
				seed = 23513;
				break;
			case 3:
				seed = 12210;
				break;
			case 4:
				seed = 50182;
				break;
			case 5:
				seed = 48388;
				break;
			default:
				seed = 12189;
			}

			chars[i] = (char)(chars[i] ^ key ^ seed);
		}

		String decoded = new String(chars);
		int i = 0;
		int slot = startIdx;

		// Each pass reads a length char, stores that many following chars as one interned string
		// and skips past them. A length past the end throws during class initialization.
		while(i < decoded.length()) {
			int len = decoded.charAt(i++);
			output[slot++] = decoded.substring(i, i + len).intern();
			i += len;
		}

	}
}
