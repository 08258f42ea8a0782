/*
 * Allocates the map grid as a byte array of TileMap2.mapHeight rows by TileMap2.mapWidth columns
 * while the loading indicator is shown, then sets GameCanvas.mapState to 2 and closes the dialog.
 * A one-entry string table, filled by decodeStrings when the class loads, supplies the text joined
 * to an exception message if allocation throws.
 */
package dorrara;

public final class BufferAllocator
    implements Task
{

    public BufferAllocator(GameCanvas canvas)
    {
    }

    @Override
    public final void execute()
    {
        Game.showLoading();
        try
        {
            // Indexed as mapData[row][column]; a grid from an earlier run is replaced by a new
            // one, not cleared.
            GameCanvas.mapData = new byte[TileMap2.mapHeight][TileMap2.mapWidth];
            // Evaluates to 2 (173 ^ 0xaf) and is set only after the allocation succeeds, so a
            // thrown Exception leaves mapState unchanged.
            GameCanvas.mapState = 549 - 376 ^ 0xaf;
        }
        catch(Exception exception)
        {
            (new StringBuffer(strings[(0x210 ^ 0xd5) - (1078 - 650) ^ (237 - 229 ^ 0x111)])).append(exception.toString()).toString();
        }
        // Runs after the catch, so the dialog opened by showLoading closes whether allocation
        // succeeded or threw an Exception; an Error is not caught and skips this call.
        Game.hideDialog();
    }

    /**
     * Sized to one entry, which decodeStrings fills from index 0.
     */
    private static final String strings[] = new String[(585 - 494 ^ 0x16d) - (183 - 141) ^ (0x28a ^ 0x387)];
    private static int selectValue13(int value) {
        switch (value) {
        case 1: return 103 - 102;
        case 2: return 533 - 531;
        case 3: return 683 - 680;
        case 4: return (731 - 469) ^ 0x102;
        case 5: return 527 - 522;
        default: return (251 - 210) ^ 0x29;
        }
    }

    static 
    {
        decodeStrings("", 773 - 489 ^ 0x27 ^ 31355 - 781, strings, (903 - 491 ^ 0x32) - (419 - 203 ^ 0x1c3) ^ 798 - 651);
        int filler = (0x104 ^ 0x792d) << (866 - 365 ^ 0x1e5) | 21463 - 184;
    }

    // Unmasks the characters, then splits them into length-prefixed strings stored from the start index on
    private static void decodeStrings(String encoded, int key, String target[], int start)
    {
        char chars[] = encoded.toCharArray();
        for(int pos = 780 - 413 ^ 0x16f; pos < chars.length; pos++)
        {
            int mask;
            // The mask depends on pos % 7, so seven masks repeat every seven characters, each
            // combined with the key.
            switch(pos % (0xfd ^ 0xfa))
            {
            case 0:
                mask = 0x48 ^ 0xa96d;
                break;

            case 1:
                mask = 65163 - 157 ^ 0x21;
                break;

            case 2:
                mask = 0x273 ^ 0xcda6;
                break;

            case 3:
                mask = 2577 - 486 ^ 0x1ec;
                break;

            case 4:
                mask = 59675 - 910;
                break;

            case 5:
                mask = 30244 - 950;
                break;

            default:
                mask = 0x1e ^ 0x12e4;
                break;
            }
            chars[pos] ^= key ^ mask;
        }

        int pos = 514 - 226 ^ 0x120;
        int index = start;
        while(pos < chars.length)
        {
            // Each string is preceded by one character holding its length, read after unmasking; a
            // length running past the end makes the String constructor throw.
            char length = chars[pos];
            pos++;
            target[index] = (new String(chars, pos, length)).intern();
            pos += length;
            index++;
        }

    }

}
