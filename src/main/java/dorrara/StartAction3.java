/*
 * Starts the canvas controller and closes the menu only when the player holds at least one of item
 * 20. Otherwise it shows an alert and leaves the menu open. The alert text is the single entry of
 * a static table filled once at class load.
 */
package dorrara;

public final class StartAction3 implements Task
{
    private GameCanvas game;
    private static final String[] strings;

    static
    {
        strings = new String[1];
        initStrings("", 0x6E74, strings, 0);
        int i = 0x43F25580;
    }

    public StartAction3(GameCanvas game)
    {
        this.game = game;
    }

    @Override
    public final void execute()
    {
        // A count of zero or below blocks the start; the index 20 is fixed here.
        if (this.game.player.itemCounts[20] <= 0)
        {
            Game.showAlert(strings[0]);
        }
        else
        {
            // The controller starts before the menu closes.
            this.game.controller.start();
            Game.closeMenu();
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
     * Each char of key is XORed with offset XOR one of this class's seven codes, chosen by
     * position mod 7. The result is split into length-prefixed records interned into dest from
     * start onward. A length running past the end makes the String constructor throw.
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
                    decryptCode = 0x61E9;
                    break;
                case 1:
                    decryptCode = 58977;
                    break;
                case 2:
                    decryptCode = 0x3759;
                    break;
                case 3:
                    decryptCode = 0x3BD9;
                    break;
                case 4:
                    decryptCode = 49544;
                    break;
                case 5:
                    decryptCode = 0x1891;
                    break;
                default:
                    decryptCode = 24878;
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
