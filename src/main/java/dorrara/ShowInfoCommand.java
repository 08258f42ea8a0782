/*
 * Task that asks for confirmation before acting on a countdown view. It only prompts when the
 * active view exists and holds a sprite. It passes an ItemUpdateTask built from this command and
 * that view to the confirm dialog. The prompt text comes from a table filled once at class load by
 * decodeStrings.
 */
package dorrara;

public final class ShowInfoCommand implements Task {

    public final GameCanvas game;

    private static final String[] texts = new String[1];

    static {
        java.lang.String encoded120 = "";

        int decryptKey120 = 52383;

        decodeStrings(encoded120, decryptKey120, texts, 0);

        
        {
		}int ii = 29336 << 16 | 13340;
    }

    public ShowInfoCommand(GameCanvas game) {
        this.game = game;
    }

    @Override
    public final void execute() {
        if (game.activeView != null) {
            // The cast assumes any non-null active view is a CountdownSprite; any other type
            // throws ClassCastException.
            CountdownSprite ci = (CountdownSprite) game.activeView;

            if (ci.sprite != null) {
                Game.showConfirm(texts[0], new ItemUpdateTask(this, ci));
            }
        }
    }
    
    private static int codeFor(int key) {
        switch (key) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    /**
     * Each char is XORed with the key and with one of seven masks chosen by its position mod 7.
     * The result is read as consecutive records: one length char followed by that many chars,
     * interned into dest from offset onward. dest must have room for every record, or the store
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void decodeStrings(java.lang.String encoded, int key, java.lang.String[] dest, int offset) {
        char[] data = encoded.toCharArray();

        for (int i = 0; i < data.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 46192;break;
                case 1: mask = 27853;break;
                case 2: mask = 56329;break;
                case 3: mask = 35358;break;
                case 4: mask = 5351;break;
                case 5: mask = 50087;break;
                default: mask = 62669;
            }
            data[i] ^= key ^ mask;
        }

        int pos = 0;
        int index = offset;
        while (pos < data.length) {
            // A length of 3 consumes 4 chars, the prefix plus three; a zero length stores an empty
            // string.
            char len = data[pos++];
            dest[index] = new java.lang.String(data, pos, len).intern();
            pos += len;
            index++;
        }
    }
}
