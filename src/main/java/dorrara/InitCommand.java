package dorrara;

/**
 * InitCommand - a {@link Task} that resets the game state and installs
 * the board's left and centre {@link MenuItem5} entries.
 *
 * <p>The left item has an empty label and a {@link NoopTask}; the centre item
 * uses a decoded label and an {@link EmptyAction}.
 *
 * <b>Design pattern:</b> Command pattern (implements {@link Task}).</p>
 */
public final class InitCommand implements Task
{
    private static final String[] strings = new String[1];

    static {
	    decodeStrings("", 2393, strings, 0);
	    int filler = 0x3B801D24;
	}

    public InitCommand(ScreenInitializer initializer)
    {
        // The initializer is not stored.
    }

    @Override
    public final void execute() {
	    PacketSender.getInstance().sendZeroFlush2();

	    // Unpause the board.
	    Game.paused = false;

	    Game.reset();

	    // Left menu item with an empty label.
	    ((Board)Board.current()).leftItem = new MenuItem5("", new NoopTask(this));

	    Board.current().centerItem = new MenuItem5(strings[0], new EmptyAction(this));
	}

    private static int mapValue(final int index)
    {
        switch (index)
        {
            case 1:
            {
                return 1;
            }
            case 2:
            {
                return 2;
            }
            case 3:
            {
                return 3;
            }
            case 4:
            {
                return 4;
            }
            case 5:
            {
                return 5;
            }
            default:
            {
                return 0;
            }
        }
    }

    private static void decodeStrings(String encoded, int xorKey, String[] out, int idxOffset) {
	    char[] chars = encoded.toCharArray();

	    for (int i = 0; i < chars.length; i++) {
	        int key;
	        switch (i % 7) {
	            case 0: key = 31592; break;
	            case 1: key = 17883; break;
	            case 2: key = 37596; break;
	            case 3: key = 11743; break;
	            case 4: key = 10934; break;
	            case 5: key = 37685; break;
	            default: key = 13938; break;
	        }
	        chars[i] ^= xorKey ^ key;
	    }

	    // Each entry is a length char followed by that many chars
	    for (int i = 0, outIndex = idxOffset; i < chars.length;) {
	        char len = chars[i++];
	        out[outIndex++] = new String(chars, i, len).intern();
	        i += len;
	    }
	}

}
