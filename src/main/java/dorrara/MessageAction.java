/*
 * Task that pops up the board's current message: when Board.info.message is non-empty it wraps the
 * text in a GameItem and shows it through Board.showItem. A one-entry string table, decoded from
 * index 0 when the class loads, supplies the second argument to GameItem.create.
 */
package dorrara;

public final class MessageAction
    implements Task
{

    public MessageAction(Board game)
    {
        this.game = game;
    }

    @Override
    public final void execute()
    {
        // Board.info.message must be non-null, since equals is called on it, and an empty message
        // shows nothing. The table index evaluates to 0 and the last two showItem arguments to 80
        // and 120.
        if(!Board.info.message.equals(""))
            Board.showItem(game, GameItem.create(Board.info.message, strings[(0x195 ^ 0xdd) - (1 ^ 0x149)]), 534 - 454, 0x30 ^ 0x48);
    }

    private Board game;
    /**
     * Holds a single string, filled by decodeStrings when the class loads.
     */
    private static final String strings[] = new String[(373 - 128 ^ 0x194) - (104 - 33 ^ 0x8b) ^ (0xe6 ^ 0x72)];
    private static int selectValue(int value) {
        switch (value) {
        case 1: return (580 - 383) ^ 0xc4;
        case 2: return 83 - 81;
        case 3: return 0x11c ^ 0x11f;
        case 4: return 261 - 257;
        case 5: return (836 - 462) ^ 0x173;
        default: return 211 - 211;
        }
    }

    static 
    {
        decodeStrings("", 809 - 88 ^ 0x8c ^ (0x124 ^ 0xb842), strings, 1302 - 728 ^ 689 - 115);
        int filler = 28449 - 903 << (0x6f ^ 0x7f) | 24683 - 785;
    }

    // Unmasks the characters, then splits them into length-prefixed strings stored from the start index on
    private static void decodeStrings(String encoded, int key, String target[], int start)
    {
        char chars[] = encoded.toCharArray();
        for(int pos = 565 - 94 ^ 0x1d7; pos < chars.length; pos++)
        {
            int mask;
            // The mask depends on pos % 7, so seven masks repeat every seven characters, each
            // combined with the key.
            switch(pos % (899 - 892))
            {
            case 0:
                mask = 6941 - 257 ^ 0xd0;
                break;

            case 1:
                mask = 16999 - 456 ^ 0x144;
                break;

            case 2:
                mask = 14323 - 550;
                break;

            case 3:
                mask = 6438 - 417;
                break;

            case 4:
                mask = 34676 - 931;
                break;

            case 5:
                mask = 38242 - 471 ^ 0x107;
                break;

            default:
                mask = 2877 - 33;
                break;
            }
            chars[pos] ^= key ^ mask;
        }

        int pos = 0xde ^ 0xde;
        int index = start;
        while(pos < chars.length)
        {
            // The length prefix is unmasked with the rest; a length running past the end makes the
            // String constructor throw.
            char length = chars[pos];
            pos++;
            target[index] = (new String(chars, pos, length)).intern();
            pos += length;
            index++;
        }

    }

}
