/*
 * A task bound to a Board, an entity record and a slot index. When executed it sends the record's
 * slot with a byte of 1, shows a prompt with sharedStrings[0], then removes the element at the
 * stored index from the board's removedSlots.
 */
package dorrara;

public final class RemoveEntryTask implements dorrara.Task {
	private Board owner;
	private final EntityRecord entry;
	private final int index;

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickRemoveConstant(int tag) {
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
		decodeStrings(packed, 3223, sharedStrings, 0);
		// writes into a temporary array only
		int unused = 0x00775437;
	}

	// XOR-decodes a table of length-prefixed strings.
	private static void decodeStrings(String packed, int seedXor, String[] table, int base) {
		char[] raw = packed.toCharArray();
		for (int _i = 0; _i < raw.length; _i++) {
			int mask;
			switch (_i % 7) {
				case 0: mask = 1830; break;
				case 1: mask = 42432; break;
				case 2: mask = 53744; break;
				case 3: mask = 59171; break;
				case 4: mask = 26964; break;
				case 5: mask = 37132; break;
				default: mask = 64985; break;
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

	/**
	 * The index is fixed here; if removedSlots changes before execute, a different element is
	 * removed, or removeElementAt throws once the index is out of range.
	 */
	public RemoveEntryTask(Board owner, EntityRecord rec, int slot)
	{
		this.owner = owner;
		this.entry = rec;
		this.index = slot;
	}

	@Override
	public final void execute()
	{
		PacketSender.getInstance().sendShortByteFlush4(entry.slot, (byte)1);
		Game.showPrompt(sharedStrings[0], true);
		owner.removedSlots.removeElementAt(index);
	}
}
