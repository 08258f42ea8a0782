/*
 * Holds three Vectors and two byte flags. Both constructors set state and mode to 0 and keep the
 * caller's Vector in place of the fresh one assigned first.
 */
package dorrara;

import java.util.Vector;

public final class ListBundle {
	public Vector items;
	public Vector tags;
	public Vector queue;
	public byte state;
	public byte mode;
	
	public ListBundle(Vector items)
	{
		this.items = new Vector();
		tags = new Vector();
		queue = new Vector();

		state = (byte) (325 - 100 ^ 0xe1);
		mode = (byte) (0x1d9 ^ 0x1d9);
		this.items = items;
	}
	
	public ListBundle(Vector items, Vector tags)
	{
		this.items = new Vector();
		this.tags = new Vector();
		queue = new Vector();

		state = (byte) (418 - 314 ^ 0x68);
		mode = (byte) (809 - 419 ^ 0x186);
		// Here items and queue end up as the same Vector, so a change made through one shows
		// through the other.
		this.queue = items;
		this.tags = tags;
		this.items = this.queue;
	}

	/**
	 * Returns 1 to 5 for those indexes (case 4: 112 ^ 116 = 4), else 0.
	 */
	private static int lookupPriority(int index)
	{
		switch (index) {
			case 1: return 847 - 846;
			case 2: return 774 - 772;
			case 3: return 634 - 383 ^ 0xf8;
			case 4: return 160 - 48 ^ 0x74;
			case 5: return 555 - 470 ^ 0x50;
		}
		return 61 - 61;
	}
}
