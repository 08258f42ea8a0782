/*
 * Acts on the Board's cursor cell: columns below 3 address a left grid of primary items followed
 * by queued entity records, and columns from 3 address a right grid of secondary items or board
 * entries. The Board's current mode decides the action: 22 uses or sells an item by its cost, 23
 * selects or applies one.
 */
package dorrara;

public final class SelectMenuTask implements dorrara.Task {

	private Board state;

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickSelectConstant(int tag) {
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
		decodeStrings(packed, 2556, sharedStrings, 0);
		// writes into a temporary array only
		int unused = 0x6F2341B0;
	}

	// XOR-decodes a table of length-prefixed strings.
	private static void decodeStrings(String packed, int seedXor, String[] table, int base) {
		char[] raw = packed.toCharArray();
		for (int _i = 0; _i < raw.length; _i++) {
			int mask;
			switch (_i % 7) {
				case 0: mask = 36706; break;
				case 1: mask = 12154; break;
				case 2: mask = 62175; break;
				case 3: mask = 34719; break;
				case 4: mask = 3266; break;
				case 5: mask = 37948; break;
				default: mask = 5041; break;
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

	public SelectMenuTask(Board x)
	{
		state = x;
	}

	@Override
	public final void execute()
	{
		// Row times 3 plus column: with 6 columns, cursor 8 is row 1, column 2, giving v1 = 5; the
		// right grid subtracts 3, so cursor 9 gives 6 - 3 = 3.
		int v1 = state.cursor/state.columns*3 + state.cursor%state.columns;
		GameItem item = null;
		if(state.cursor%state.columns < 3)
		{
			if(v1 < Sprite.primaryItems.size())
			{
				GameItem p = (GameItem)Sprite.primaryItems.elementAt(v1);
				if(Board.modes[Board.modeIndex] == 22)
				{
					Game.canvas.inventory.useOne(p.cost);
					return;
				}
				else if(Board.modes[Board.modeIndex] == 23)
				{
					if(p.isHidden)
					{
						Game.showMessage(sharedStrings[0]);
						return;
					}
					state.selectItem(p, (short)-1);
				}
			}
			else
			if (v1 < Sprite.primaryItems.size() + UnitController.queued.size())
			{
				// Indexes past the primary items reach queued records, offset by the primary
				// count, and only mode 23 acts on them.
				if(Board.modes[Board.modeIndex] == 23)
				{
					EntityRecord rec = (EntityRecord)UnitController.queued.elementAt(v1-Sprite.primaryItems.size());
					state.selectItem(null, rec.slot);
				}
			}
		}
		else
		{
			state.refreshMenu();

			if(Board.modes[Board.modeIndex] == 22) // sell
			{
				if(v1 - 3 < Sprite.secondaryItems.size())
				{
					GameItem p = (GameItem)Sprite.secondaryItems.elementAt(v1 - 3);
					Game.canvas.inventory.sellOne(p.cost);
				}
			}
			else if(Board.modes[Board.modeIndex] == 23)
			{
				if(v1 - 3 < state.entries.size())
				{
					PositionData pd = null;
					if(state.entries.elementAt(v1-3) instanceof GameItem)
						item = (GameItem)state.entries.elementAt(v1-3);
					else
						pd = (PositionData)state.entries.elementAt(v1-3);
					// Only one of item and pd is set; a PositionData passes its width, otherwise
					// -1 is passed.
					state.applyItem(
						item,
						pd != null ? pd.width : (short)-1,
						0,
						false);
				}
			}
		}
	}
}
