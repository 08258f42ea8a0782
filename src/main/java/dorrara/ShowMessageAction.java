/*
 * Shows a notice on the held board and then closes the dialog. The notice text is produced by
 * GameItem.format from the shared context labels and the single table entry, placed with the
 * arguments 80 and 120. The table is filled once in the static initializer, before any instance
 * exists.
 */
package dorrara;

public final class ShowMessageAction implements Task
{
    private Board board;
    private static final String[] strings;

    static
    {
        strings = new String[1];
        initStrings("", 54992, strings, 0);
        int i = 0x5F397E62;
    }


    public ShowMessageAction(Board board)
    {
        this.board = board;
    }


    @Override
    public final void execute()
    {
        // Board.context is static, so the labels formatted are the current shared ones rather than
        // anything read from the board held here.
        Board.showNotice(this.board, GameItem.format(Board.context.labels, strings[0]), 80, 120);
        Game.closeDialog();
    }

    /**
     * Maps 1 through 5 onto themselves and every other input to 0.
     */
    private static int mapValue(int index)
    {
        switch (index)
        {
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

    /**
     * Each char of key is XORed with offset XOR a code picked by its position mod 7. The decoded
     * chars are then read as records of a length char plus that many chars, each interned into
     * dest from start onward. More records than dest has slots would run past its end.
     */
    private static void initStrings(String key, int offset, String[] dest, int start)
    {
        char[] charArray = key.toCharArray();

        int k;
        for (k = 0; k < charArray.length; k++)
        {
            int decryptCode;

            switch (k % 7)
            {
                case 0:
                    decryptCode = 0xFD78;
                    break;
                case 1:
                    decryptCode = 42854;
                    break;
                case 2:
                    decryptCode = 14983;
                    break;
                case 3:
                    decryptCode = 0x98F1;
                    break;
                case 4:
                    decryptCode = 17369;
                    break;
                case 5:
                    decryptCode = 21201;
                    break;
                default:
                    decryptCode = 0x8E20;
                    break;
            }

            charArray[k] ^= (offset ^ decryptCode);
        }

        k = 0;
        int j = start;

        // Each entry is stored as a length char followed by its text
        while (k < charArray.length)
        {
            int length = charArray[k++];
            dest[j] = (new String(charArray, k, length)).intern();
            k += length;
            ++j;
        }
    }
}
