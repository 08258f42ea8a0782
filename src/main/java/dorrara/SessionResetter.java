/*
 * A Task that, when run, sets the game's scene mode to 0, sets Board.paused, and writes the one
 * decoded string into the board state's status. The string is decoded once in the static block, so
 * it is ready before any execute call.
 */
package dorrara;

public final class SessionResetter implements Task {

    /**
     * One entry, filled at index 0 by the static block.
     */
    private static final String[] stringTable = new String[1];
    /**
     * Not checked for null, so execute throws NullPointerException if the constructor was given
     * null.
     */
    private GameCanvas game;

    static {
        decodeStrings("", 33455, stringTable, 0);
        int i = 0x604875E4;
    }

    public SessionResetter(GameCanvas game) {
        this.game = game;
    }

    @Override
    public final void execute() {
        // The argument 0x12F ^ 0x12F is 0.
        this.game.scene.setMode(0x0000012F ^ 0x0000012F);
        // The expression evaluates as 13 ^ 1 = 12, then 12 / 3 = 4 and 4 & -1 = 4. Since 4 != 0,
        // paused is set to true.
        Board.paused = ((15 - 2 ^ 0x00000001) / (85 - 82) & -1) != 0;
        Board.getState().status = stringTable[0];
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int mapIndex(int value) {
        switch (value) {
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

    // Unpacks the string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] table, int offset) {
        char[] chars = encoded.toCharArray();

        // Same scheme as the other tables: each char is XORed with key combined with a mask picked
        // by position modulo 7.
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 7) {
            case 0:
                mask = 0x7E57;
                break;
            case 1:
                mask = 0x0B57;
                break;
            case 2:
                mask = 0x0252;
                break;
            case 3:
                mask = 0xF087;
                break;
            case 4:
                mask = 0xD7D2;
                break;
            case 5:
                mask = 0x04E6;
                break;
            default:
                mask = 0x273E;
            }

            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }

        int cursor = 0;
        int slot = offset;

        // Reads a length char, then that many chars, into each successive slot starting at offset.
        while (cursor < chars.length) {
            int length = chars[cursor++];
            table[slot++] = (new String(chars, cursor, length)).intern();
            cursor += length;
        }

    }
}
