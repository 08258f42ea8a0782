/*
 * Checks how long the player has been idle. If less than 180000 ms (three minutes) has passed
 * since the player's last activity, it only shows a decoded message. Otherwise it asks the game
 * state to kick the player by user id and then sets the stored id to 0.
 */
package dorrara;

public final class TimeoutChecker implements Task
{
    private static final String STRINGS[] = new String[1];

    static 
    {
        // Decodes the message text before execute can show it.
        decodeStrings("", 64676, STRINGS, 0);
        int i = 0x6ADA5FC6;
    }

    public TimeoutChecker(Board board)
    {
    }

    @Override
    public final void execute()
    {
        // Example: last activity 100000 ms ago shows the message, while 200000 ms ago leads to the
        // kick.
        if(System.currentTimeMillis() - Game.state.player.lastActivity < 180000L)
        {
            Game.showMessage(STRINGS[0]);
            return;
        } else
        {
            // The id is passed to kickPlayer before being cleared, since clearing first would send
            // 0.
            Game.state.kickPlayer(Game.state.player.userId);
            Game.state.player.userId = 0;
            return;
        }
    }

	private static int lookupConst(int value) {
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

    // XOR-decodes a packed table of length-prefixed strings into the target array
    private static void decodeStrings(String s, int key, String[] target, int start)
    {
        char[] cs = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
        {
            int mask;
            // The mask cycles through seven constants by position and is combined with the key.
            switch(i % 7)
            {
                case 0:
                    mask = 33594;
                    break;
                case 1:
                    mask = 1392;
                    break;
                case 2:
                    mask = 43396;
                    break;
                case 3:
                    mask = 38990;
                    break;
                case 4:
                    mask = 41307;
                    break;
                case 5:
                    mask = 49566;
                    break;
                default:
                    mask = 59410;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while(pos < cs.length)
        {
            // Each entry is a length char followed by that many chars, stored at consecutive
            // target indexes from start.
            char length = cs[pos];
            pos++;
            target[index] = new String(cs, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
