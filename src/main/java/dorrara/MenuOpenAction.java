/*
 * Task that dismisses the board's current view and sends the player's id through the board's
 * sender. It then installs a new MenuItem5 whose label is entry 0 of the static string table and
 * whose listener is a ResumeListener holding this task.
 */
package dorrara;

public final class MenuOpenAction implements Task {
    private Board view;
    /**
     * Filled once by the static initializer and only read afterwards.
     */
    private static final String[] STRINGS = new String[1];

    static {
        decodeStrings("", 17407, STRINGS, 0);
        // writes into a throwaway copy of the data
    }

    public MenuOpenAction(Board board) {
        this.view = board;
    }

    @Override
    public final void execute() {
        this.view.dismiss();
        Game.board.sender.sendZeroShortFlush(Game.board.config.playerId);
        // The new menu is assigned after dismiss and the send, so it is set on the view last.
        this.view.menu = new MenuItem5(STRINGS[0], new ResumeListener(this));
    }

    // Decodes the packed string table: each entry is a length char followed by its chars.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 55491;
                    break;
                case 1:
                    mask = 20280;
                    break;
                case 2:
                    mask = 20934;
                    break;
                case 3:
                    mask = 25626;
                    break;
                case 4:
                    mask = 32946;
                    break;
                case 5:
                    mask = 35271;
                    break;
                default:
                    mask = 40505;
                    break;
            }
            // Each char is XORed with the key and with a mask chosen by its position modulo 7, so
            // equal chars at different positions change differently.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // The length prefix is a char, so one entry can hold up to 65535 chars; a prefix
            // longer than the chars that remain makes the String constructor throw.
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
