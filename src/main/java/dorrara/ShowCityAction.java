/*
 * When the player has a city, asks a yes/no question naming this board. Yes runs a PurchaseAction
 * and no runs a ClearWindowAction2, each given this task. If Sprite.isAvailable returns false, one
 * of two alerts chosen by the current board mode is shown instead. With no city nothing happens.
 * Messages come from a four-entry static table filled once by the static initializer.
 */
package dorrara;

public final class ShowCityAction implements Task
{
    public final Board town;
    private static final String[] strings;

    static
    {
        strings = new String[4];
        initStrings("", 54422, strings, 0);
        int i = 0x42594D64;
    }


    public ShowCityAction(Board board)
    {
        this.town = board;
    }

    @Override
    public final void execute()
    {
        // A null city makes the whole task a no-op, with no alert.
        if (Game.world.player.city != null)
        {
            if (Sprite.isAvailable())
            {
                Game.showYesNo(
                    strings[0] +
                    this.town.name +
                    strings[1],
                    new PurchaseAction(this),
                    new ClearWindowAction2(this));
            }
            else
            {
                // Mode 21 picks the fourth text and any other mode the third; modeIndex must lie
                // within modes or the lookup throws.
                Game
                    .showAlert(Board.modes[
                            Board.modeIndex] !=
                            21 ?
                            strings[2] :
                            strings[3]);
            }
        }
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
     * Each char of key is XORed with offset XOR a code picked by its position mod 7, using this
     * class's own seven codes. The result is then split into records, each interned into dest from
     * start onward.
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
                    decryptCode = 0x8EFF;
                    break;
                case 1:
                    decryptCode = 0xA48C;
                    break;
                case 2:
                    decryptCode = 60415;
                    break;
                case 3:
                    decryptCode = 0x29C1;
                    break;
                case 4:
                    decryptCode = 0x1D60;
                    break;
                case 5:
                    decryptCode = 0xBDA3;
                    break;
                default:
                    decryptCode = 0xBFD3;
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
