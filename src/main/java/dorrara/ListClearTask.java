package dorrara;

/**
 * Task that sends the room's selection through the packet sender, shows a notice and then
 * clears the selection.
 */
public final class ListClearTask implements Task {
    private LobbyAction owner;
    private static final String[] decodedStrings = new String[1];

    public ListClearTask(LobbyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendIdList(1, owner.room.selection);
        Game.showInfo(decodedStrings[0], 275 - 275 != 0);
        LobbyAction lobbyRef = this.owner;
        this.owner.room.selection.removeAllElements();
    }

    static {
        decodeStrings("", 65144, decodedStrings, 0);
        int value = 0x110017F1;
    }

    // XORs every char with a position-dependent mask, then splits the result into
    // length-prefixed strings stored from the given offset on.
    private static void decodeStrings(String packed, int key, String[] target, int offset) {
        char[] chars = packed.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 59297;
                    break;
                case 1:
                    mask = 17790;
                    break;
                case 2:
                    mask = 2926;
                    break;
                case 3:
                    mask = 39114;
                    break;
                case 4:
                    mask = 45668;
                    break;
                case 5:
                    mask = 4304;
                    break;
                default:
                    mask = 55972;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
