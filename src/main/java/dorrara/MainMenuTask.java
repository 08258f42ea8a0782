/*
 * Builds the menu entries for a TextPanel and hands them to the global menu. In panel state 0 it
 * offers a role-gated entry and a second entry, each pairing a string from a static table with a
 * follow-up task. The static initializer fills the table once by decoding a packed literal.
 */
package dorrara;

import java.util.Vector;

public final class MainMenuTask
		implements Task {
	public final TextPanel menu;
	/**
	 * Size evaluates to 960 ^ 962 = 2, covering the two indexes used in execute.
	 */
	private static final String[] stringTable = new String[1689 - 729 ^ (691 - 26 ^ 0x15b)];

	static {
		// fills the string table from the packed literal
		decodeStrings("", (46985 - 416 ^ 0x178) - (540 - 118) ^ (967 - 499 ^ 0x82), stringTable,
				(0xac ^ 0x9b) - (677 - 372 ^ 0x106));
		// results below are discarded
		int ignored = (21862 - 288 ^ 0x33) << (0x7c ^ 0x6c) | 29046 - 255 ^ 0xe9;
	}

	public MainMenuTask(TextPanel menu) {
		this.menu = menu;
	}

	@Override
	public final void execute() {
		Vector items = new Vector();
		if (TextPanel.getState(menu) == 0) {
			if (Game.world.player.role == 0) {
				// Index evaluates to 309 - 230 ^ 79 = 0, and this entry appears only for role 0.
				items.addElement(new MenuItem5(stringTable[(0xaf ^ 0x19a) - (483 - 253) ^ (0xc2 ^ 0x8d)], new MenuInit(this)));
			}
			// Index evaluates to 68 - 67 = 1.
			items.addElement(new MenuItem5(stringTable[(0x34c ^ 0x308) - (292 - 137 ^ 0xd8)], new ActionTask2(this)));
		}
		// Called even when the panel is not in state 0, so the menu then receives an empty list.
		// The second argument evaluates to 0.
		Game.menu.setItems(items, 756 - 324 ^ 0x1b0);
	}

	/**
	 * Returns 1 to 5 unchanged (case 3: 199 ^ 196 = 3), else 0.
	 */
	private static int lookupIndex(int index)
	{
		switch (index) {
			case 1: return 0x59 ^ 0x58;
			case 2: return 0x6c ^ 0x6e;
			case 3: return 467 - 268 ^ 0xc4;
			case 4: return 363 - 359;
			case 5: return 0x18c ^ 0x189;
		}
		return 0xce ^ 0xce;
	}

	// each entry is stored as a length char followed by its chars
	private static void decodeStrings(String str, int key, String[] out, int off)
	{
		char []arr = str.toCharArray();
		// The loop starts at 122 ^ 122 = 0. Each char is XORed with key and with one of seven
		// masks chosen by its position mod 7.
		for(int i = 583 - 461 ^ 0x7a; i < arr.length; i++ )
		{
			int mask;
			switch (i % (0x379 ^ 0x37e)) {
				case 0: mask = 35172 - 114 ^ 0x1d1; break;
				case 1: mask = 61244 - 388 ^ 0x1e3; break;
				case 2: mask = 0x3c4 ^ 0x4df4; break;
				case 3: mask = 48167 - 455 ^ 0x1bd; break;
				case 4: mask = 0x37f ^ 0xcff7; break;
				case 5: mask = 28090 - 294 ^ 0xae; break;
				default: mask = 10490 - 431; break;
			}
			arr[i] ^= key ^ mask;
		}
		int next = 630 - 630;
		// Entries go to out[off], out[off+1] and onward until the decoded chars run out, so out
		// must be long enough.
		for(int i = off; next < arr.length; i++ )
		{
			int len = arr[next];
			out[i] = new String(arr, ++next, len).intern();
			next += len;
		}
		
	}
}
