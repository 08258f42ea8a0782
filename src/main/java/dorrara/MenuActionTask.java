/*
 * Task that clears the game's option flag and writes 0 to the record store, keyed by the single
 * entry in its string table. The static block fills that table at class load, before any call to
 * execute.
 */
package dorrara;

public final class MenuActionTask implements Task {


	public MenuActionTask(MenuBuilderCommand m) {
	}

	@Override
	public final void execute() {
		Game.optionEnabled = false;
		// The key is read from the table filled at class load.
		RecordStoreUtil.writeInt(strings[0], 0);
	}

	private static int boundedIndex(int i)

	{
		switch(i)

		{
			case 1: // '\001'
				return 1;

			case 2: // '\002'
				return 2;

			case 3: // '\003'
				return 3;

			case 4: // '\004'
				return 4;

			case 5: // '\005'
				return 5;
		}
		return 0;
	}

	// Unpacks the XOR-masked string table; each entry is prefixed by its length
	private static void decode(String s, int key, String as[], int k)
	{
		char ac[] = s.toCharArray();
		for(int j = 0; j < ac.length; j++)
		{
			int mask;
			switch(j % 7)
			{
				case 0: // '\0'
					mask = 24350;
					break;

				case 1: // '\001'
					mask = 59758;
					break;

				case 2: // '\002'
					mask = 2838;
					break;

				case 3: // '\003'
					mask = 25048;
					break;

				case 4: // '\004'
					mask = 65177;
					break;

				case 5: // '\005'
					mask = 17659;
					break;

				default:
					mask = 49627;
					break;
			}
			// Each character is XORed with the shared key and with one of seven masks picked by
			// its position modulo 7, so the masks repeat every seven characters.
			ac[j] ^= key ^ mask;
		}

		int l = 0;
		// Once unmasked, each character read as a length says how many of the following characters
		// form the next entry; entries go into as from index k upward, so lengths 3 and then 2
		// fill two slots.
		for(int j = k; l < ac.length;)
		{
			int i1 = ac[l++];
			as[j] = (new String(ac, l, i1)).intern();
			l += i1;
			j++;
		}

	}

	/**
	 * One slot, the only entry that execute reads.
	 */
	private static String strings[] = new String[1];

	static
	{
		decode("", 12010, strings, 0);
		int i = 10605 << 16 | 21442;
	}
}
