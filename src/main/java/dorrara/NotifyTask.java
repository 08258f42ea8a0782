/*
 * Captures a GameItem and a slot number; executing sends the item's cost and the slot through the
 * shared PacketSender, then shows a fixed message. The message text lives in the messages table,
 * which the static initializer fills at class load by running decodeStrings over an embedded
 * string, so execute depends on index 0 having been filled.
 */
package dorrara;

public final class NotifyTask implements Task {

    public NotifyTask(OpenItemAction activity, GameItem redeemAction, int i) {
        entry = redeemAction;
        slot = i;
    }

    @Override
    public final void execute() {
        // The cost and slot go in the second and third positions, with zero in the first and
        // fourth.
        PacketSender.getInstance().sendIntPair(0, entry.cost, slot, 0);
        Game.showMessage(messages[0]);
    }

    private final GameItem entry;
    private final int slot;
    // String constants
    private static final String[] messages = new String[1];

    static {
        String encoded = "";
        String[] dest = messages;
        // Decoding writes into messages starting at index 0, and the mask given here is mixed into
        // every character's key.
        decodeStrings(encoded, 0x7D8C, dest, 0);
    }

    static {
        char[] chars = "".toCharArray();
        int mask = 0x2BBB | 0x52B8 << 16;
    }

    // Unpacks length-prefixed strings after xoring each char with a position key
    private static void decodeStrings(String encoded, int mask, String[] dest, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            // The key repeats every seven characters: the char at position 9 takes case 2 because
            // 9 % 7 is 2, and is xored with that key combined with the mask.
            switch (i % 7) {
                case 0:
                    k = 0x6A27;
                    break;
                case 1:
                    k = 0x0CBF;
                    break;
                case 2:
                    k = 0xB717;
                    break;
                case 3:
                    k = 0x74C5;
                    break;
                case 4:
                    k = 0xE7B8;
                    break;
                case 5:
                    k = 0x3C8B;
                    break;
                default:
                    k = 0xB1CE;
                    break;
            }
            chars[i] ^= mask ^ k;
        }
        int pos = 0;
        int destIdx = offset;
        // Each record is one char giving a length followed by that many chars; dest must have room
        // for every record from offset on, and a length that runs past the end makes the String
        // constructor throw.
        while (pos < chars.length) {
            int slen = chars[pos++];
            // Interning lets equal strings share one instance with literals.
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
