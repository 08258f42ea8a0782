/*
 * Writes a save packet and then builds LabelItem notices from reply data. execute writes a byte of
 * 1 and the slot cmd to outStream, appends the inventory saver's data and closes it. It then adds
 * a notice for cmd using a byte read from inStream and records cmd and mode on the player. Any
 * remaining inStream data is read as further records before a NamedKey is dispatched. Game.window
 * is cleared at the end whether or not an exception occurred.
 */
package dorrara;

public final class SaveTask implements Task
{

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickSaveConstant(int tag) {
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
		decodeStrings(packed, 16, sharedStrings, 0);
		// writes into a temporary array only
		"".toCharArray()[2] ^= 24974;
		int unused = 0x75F739A2;
	}

	// XOR-decodes a table of length-prefixed strings.
	private static void decodeStrings(String packed, int seedXor, String[] table, int base) {
		char[] raw = packed.toCharArray();
		for (int _i = 0; _i < raw.length; _i++) {
			int mask;
			switch (_i % 7) {
				case 0: mask = 14116; break;
				case 1: mask = 30777; break;
				case 2: mask = 63541; break;
				case 3: mask = 43232; break;
				case 4: mask = 50695; break;
				case 5: mask = 37363; break;
				default: mask = 33705; break;
			}
			raw[_i] ^= (char) (seedXor ^ mask);
		}
		int _p = 0, _idx = base;
		while (_p < raw.length) {
			int len = raw[_p++];
			table[_idx++] = new String(raw, _p, len).intern();
			_p += len;
		}
	}

	private GameCanvas world;
	private final DataBuffer inStream;
	private final short mode;
	private final DataBuffer outStream;
	private final short cmd;
	private final String name;
	private final int level;

	/**
	 * md becomes outStream and md2 becomes inStream; titanAmount is stored as level.
	 */
	public SaveTask(GameCanvas game, DataBuffer md, short slot, String username, int titanAmount, DataBuffer md2, short selectedMode)
	{
		this.world = game;
		outStream = md;
		this.cmd = slot;
		this.name = username;
		this.level = titanAmount;
		inStream = md2;
		this.mode = selectedMode;
	}

	@Override
	public final void execute()
	{
		try
		{
			outStream.getDataOut().writeByte(1);
			outStream.getDataOut().writeShort(cmd);
			world.inventory.saver.save(outStream);
			outStream.close();
			UnitController.addNotice(new LabelItem(cmd,
					name,
					level,
					inStream.getDataIn().readByte() ));
			world.player.savedSlot = cmd;
			world.player.savedLevel = mode;

			// Each further record is a short, a UTF string and two bytes, read until available()
			// reports 0; a truncated record throws, and the catch ends the loop.
			int avai = inStream.getDataIn().available();
			while (avai > 0)
			{
				UnitController.addNotice(new LabelItem(inStream.getDataIn().readShort(),
						inStream.getDataIn().readUTF(),
						inStream.getDataIn().readByte(),
						inStream.getDataIn().readByte() ));
				avai = inStream.getDataIn().available();
			}

			world.dispatch(
				new NamedKey(
					"",
					sharedStrings[0]));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		Game.window = null;
	}
}
