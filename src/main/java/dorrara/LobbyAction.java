/*
 * Decides from a room's player count whether to show a plain message or a confirmation prompt.
 * Confirming hands control to a ListClearTask built with this action. The texts come from labels
 * decoded once when the class loads, before any instance can run.
 */
package dorrara;

public final class LobbyAction implements Task {
    public final Board room;
    private static final String[] labels = new String[3];

    static {
        // Decoded entries fill the array from index 0, so execute can index the labels directly.
        decodeStrings("", 42005, LobbyAction.labels, 0);
        final int seed = 0x5E51126E;
    }

    public LobbyAction(final Board room) {
        super();
        this.room = room;
    }

    @Override
    public final void execute() {
        // Fewer than three players shows labels[0] alone. Three or more builds the prompt as
        // labels[1], then the formatted room amount, then labels[2].
        if (this.room.players.size() < 3) {
            Game.showMessage(LobbyAction.labels[0]);
        } else {
            Game.showConfirm(LobbyAction.labels[1] + Game.formatAmount(this.room.amount) + LobbyAction.labels[2],
                    new ListClearTask(this));
        }
    }

    private static int codeForCase(final int n) {
        return switch (n) {
            case 5 -> 5;
            case 4 -> 4;
            case 3 -> 3;
            case 2 -> 2;
            case 1 -> 1;
            default -> 0;
        };
    }

    /**
     * Each char is XORed with the key and with a mask chosen by its position modulo 7. The result
     * is then read as length-prefixed entries, each interned into consecutive slots of out
     * starting at start.
     */
    private static void decodeStrings(final String encoded, final int key, final String[] out, int start) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask = switch (i % 7) {
                case 0 -> 20700;
                case 1 -> 56288;
                case 2 -> 0xF520;
                case 3 -> 56951;
                case 4 -> 0xC384;
                case 5 -> 0xEF16;
                default -> 0xBA9C;
            };
            chars[i] ^= key ^ mask;
        }
        // Each entry is a length char followed by that many characters.
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            final int length = chars[pos++];
            out[slot++] = new String(chars, pos, length).intern();
            pos += length;
        }
    }
}
