/*
 * Task that asks for confirmation, with a message built from two table strings placed around the
 * name of the menu's selected entry, and passes a PopScreenAction tied to this task.
 */
package dorrara;

public final class ShowMessageTask implements Task
{
	private static final String[] strings = new String[2];

	static
	{
		decodeStrings("", 5267, strings, 0);
		int i = 1981750257;
	}

	public final ListScreen menu;

	public ShowMessageTask(ListScreen menu)
	{
		this.menu = menu;
	}

	@Override
	public final void execute()
	{
		// ListScreen.selected must index an entry of menu.entries, and that entry must be a
		// Sprite; the trailing string is strings[1].
		Game.showConfirm(strings[0]
				+ ((Sprite) menu.entries.elementAt(ListScreen.selected)).name
				+ strings[48 ^ 49],
				new PopScreenAction(this));
	}

	private static int pickOffset(int idx)
	{
		switch (idx)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 249 ^ 250;
			case 4:
				return 613 ^ 609;
			case 5:
				return 5;
			default:
				return 0;
		}
	}

	// Decodes length-prefixed strings from the XOR-scrambled input into the
	// table, starting at the given index.
	private static void decodeStrings(String input, int offset, String[] table,
			int index)
	{
		// Each char is XORed with offset and a key that repeats every seven positions; the result
		// is read as records of one length char and that many chars, each interned into the next
		// table slot.
		char[] buf = input.toCharArray();
		for (int i = 0; i < buf.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 14251;
					break;
				case 1:
					key = 8732;
					break;
				case 2:
					key = 6288;
					break;
				case 3:
					key = 41806;
					break;
				case 4:
					key = 8582;
					break;
				case 5:
					key = 33436;
					break;
				default:
					key = 29356;
					break;
			}
			buf[i] ^= offset ^ key;
		}
		int p = 0;
		int q = index;
		while (p < buf.length)
		{
			int len = buf[p++];
			table[q++] = new String(buf, p, len).intern();
			p += len;
		}
	}
}
