/*
 * Reads a quantity typed into the input dialog and checks whether the player can pay the unit
 * price times that quantity in the currency the cost settings select. If the player cannot pay, a
 * tip is shown at the map position; otherwise a confirmation is shown. The quantity is handed to
 * an ItemStackAddCommand along with the stored tile index, level and cost settings. Any exception
 * while parsing or building the message ends in a single alert. Texts come from a static table
 * that the static initializer fills once, before any instance exists.
 */
package dorrara;

public final class ActionTask3 implements Task
{
    public final GridMoveCommand run;
    private final GameConfig costInfo;
    private final GameConfig tileIndex;
    private final int level;

    // Encrypted string table, filled by initStrings
    private static final String[] strings = new String[8];

    static
    {
        initStrings("", 0xCB84, strings, 0);
        int i = 0x07E803B6;
    }

    public ActionTask3(GridMoveCommand gridMoveCommand,
                       GameConfig costInfo,
                       GameConfig tileIndex,
                       int level)
    {
        this.run = gridMoveCommand;
        this.costInfo = costInfo;
        this.tileIndex = tileIndex;
        this.level = level;
    }

    @Override
    public final void execute()
    {
        try
        {
            // parseInt throws on empty or non-numeric text, and the catch below turns that into
            // the alert; a negative count returns silently with no message.
            int value = Integer.parseInt(Game.inputDialog.textField.getText());
            if (value < 0)
            {
                return;
            }

            // Not enough of the currency selected by the cost type
            if (((costInfo.facing == 0)
                    && (costInfo.seed * value) > Game.world.player.gold)
                    || ((costInfo.facing == 1)
                    && (costInfo.seed * value > Game.world.player.gems)))
            {
                // The map's linear index is split into column and row, each scaled by 18 for the
                // tip position; index 23 with 10 columns gives 54 and 36.
                int tileId = (run.map.index % run.map.columns)
                        * 18;
                int subTileId = (run.map.index / run.map.columns)
                        * 18;
                Board.showTip(this.run.map, strings[6],
                        tileId, subTileId);
            }
            else
            {
                // The total is recomputed from seed times value for display, and the currency text
                // is picked by facing 0 versus any other value.
                String msg = strings[0] + value
                        + strings[1]
                        + costInfo.playerName
                        + strings[2]
                        + (costInfo.seed * value)
                        + (costInfo.facing == 0
                        ? strings[3]
                        : strings[4])
                        + strings[5];

                // Nothing is deducted here; the quantity and cost settings travel with the command
                // shown by the confirm dialog.
                Game.showConfirm(msg, new ItemStackAddCommand(this, this.tileIndex,
                        this.level, value, this.costInfo));
            }
        }
        catch (Exception e)
        {
            Game.showAlert(strings[7]);
        }
    }

    /**
     * Each char of key is XORed with offset XOR one of seven codes picked by its position mod 7.
     * The decoded chars are then read as records into dest from start onward, each string
     * interned. A record length running past the end makes the String constructor throw.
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
                    decryptCode = 28329;
                    break;
                case 1:
                    decryptCode = 0xDF65;
                    break;
                case 2:
                    decryptCode = 0xA69F;
                    break;
                case 3:
                    decryptCode = 0xA7CA;
                    break;
                case 4:
                    decryptCode = 0xFF5B;
                    break;
                case 5:
                    decryptCode = 0xDFA2;
                    break;
                default:
                    decryptCode = 0x77C5;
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

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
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
}
