package dorrara;

public final class ItemEntry {
	public String label;
	public short count;
	public byte flags;

	private static int lookupSize(int index)
	{
		switch (index) {
			case 1: return 537 - 286 ^ 0xfa;
			case 2: return 826 - 383 ^ 0x1b9;
			case 3: return 0xc6 ^ 0xc5;
			case 4: return 0x89 ^ 0x8d;
			case 5: return 140 - 120 ^ 0x11;
		}
		return 0x302 ^ 0x302;
	}

	/** A consumable queued on the formation: its record id, its slot and the amount queued. */
	public short recordId;
	public short slot;
	public int amount = 1;

	public ItemEntry()
	{
	}

	public ItemEntry(short recordId)
	{
		this.recordId = recordId;
	}
}
