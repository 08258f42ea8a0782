/*
 * Task that tears down and restarts a GameCanvas. It empties the shared Game.scene and drops the
 * overlay, then loads the pending target if one is set. It then rebuilds the scene, moves the view
 * to -500 and reinitialises and starts the canvas.
 */
package dorrara;

public final class ExitAction5 implements GameTask
{
	private GameCanvas owner;
	
	public ExitAction5(GameCanvas owner)
	{
		this.owner = owner;
	}

	@Override
	public final void execute() {
    	Game.scene.clear();
        owner.overlay = null;
        // Either id being set triggers a load, but only targetId is passed, so a set targetSubId
        // with targetId still -1 calls load(-1).
        if(owner.targetId != -1 || owner.targetSubId != -1)
        {
        	owner.load(owner.targetId);
        	new StringBuffer(strings[0]).append(owner.targetId).toString();
        }
        Game.scene.refresh();
        owner.view.moveTo(-500, 0, 0);
        // Failures from init or start are caught and dropped, so execute returns normally even
        // when the restart does not happen.
        try
        {
        	GameCanvas.init(owner);
            owner.start();
        } catch(Exception exception)
        {
        }
    }
	
	private static final String[] strings = new String[1];

	static 
	{
		decodeStrings("", 43765, strings, 0);
    	"".toCharArray()[17] ^= 22204;
    	int i = 10989 << 16 | 25601;
	}

	/**
	 * Returns 1 to 5 unchanged and 0 for anything else.
	 */
	private static int indexOrZero(int i)
	{
		switch(i)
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

	// Each entry is stored as a length char followed by its chars, all XOR-masked
	private static void decodeStrings(String s, int key, String[] out, int start)
	{
		char[] cs = s.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			int mask;
			// The mask repeats every seven chars: index 8 gives 8 % 7 = 1 and uses the case 1
			// mask.
			switch(i % 7)
			{
			case 0:
				mask = 0xdf3e;
				break;
			case 1:
				mask = 4438;
				break;
			case 2:
				mask = 0x180e;
				break;
			case 3:
				mask = 0xc54f;
				break;
			case 4:
				mask = 0x5e8a;
				break;
			case 5:
				mask = 0x4eab;
				break;
			default:
				mask = 0xe8de;
				break;
			}
			cs[i] ^= key ^ mask;
		}
		// After unmasking, each record's first char is read as its length; the following chars
		// become one interned string, filling out from slot start onward.
		int pos = 0;
		int slot = start;
		while(pos < cs.length)
		{
			char length = cs[pos];
			pos++;
			out[slot] = new String(cs, pos, length).intern();
			pos += length;
			slot++;
		}
	}
}
