/*
 * When executed, checks the player's lastSaveTime: if it is negative, only sharedStrings[0] is
 * shown as a message. Otherwise one of two resume requests is sent, chosen by the current
 * GameState2 flag, and Game.goBack is called afterwards.
 */
package dorrara;

public final class ResumeTask2 implements Task {

	private ConfirmAction2 options;

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickResumeConstant(int tag) {
		switch (tag) {
			case 1:  return 1;
			case 2:  return 2;
			case 3:  return 3;
			case 4:  return 4;
			case 5:  return 5;
			default: return 0;
		}
	}

	private static final String[] sharedStrings = new String[1];
	static {
		String packed = "";
		decodeStrings(packed, 11764, sharedStrings, 0);
		// writes into a temporary array only
		"".toCharArray()[9] ^= 32313;
		int unused = 0x3443658A;
	}

	// XOR-decodes a table of length-prefixed strings.
	private static void decodeStrings(String packed, int seedXor, String[] table, int base) {
		char[] raw = packed.toCharArray();
		for (int _i = 0; _i < raw.length; _i++) {
			int mask;
			switch (_i % 7) {
				case 0: mask = 28889; break;
				case 1: mask = 9140; break;
				case 2: mask = 42766; break;
				case 3: mask = 32983; break;
				case 4: mask = 46316; break;
				case 5: mask = 62667; break;
				default: mask = 35481; break;
			}
			// Each char is XORed with seedXor mixed with one of seven fixed masks, chosen by its
			// position mod 7, so the key repeats every seven chars.
			raw[_i] ^= (char) (seedXor ^ mask);
		}
		int _p = 0, _idx = base;
		while (_p < raw.length) {
			int len = raw[_p++];
			table[_idx++] = new String(raw, _p, len).intern();
			_p += len;
		}
	}

	public ResumeTask2(ConfirmAction2 x)
	{
		options = x;
	}

	@Override
	public final void execute()
	{
		if(Game.canvas.player.lastSaveTime < 0)
			Game.showMessage(sharedStrings[0]);
		else {
			Game.canvas.player.lastSaveTime = Game.canvas.player.lastSaveTime;
			// A flag value of 21 selects sendResumeRequest; every other value uses
			// sendDefaultResumeRequest, both with a byte of 1.
			if(GameState2.flags[GameState2.flagIndex] == 21)
				PacketSender.getInstance().sendResumeRequest((byte)1);
			else
				PacketSender.getInstance().sendDefaultResumeRequest((byte)1);

			Game.goBack();
		}
	}
}
