/*
 * Task that builds a text label for one board tile and draws it. It looks up a config by the
 * cell's viewHeight and joins that config's player name, its chat text and a line made from its
 * seed and facing. Each part goes through GameItem.format with the same table string, and the
 * result is drawn at the tile's grid position.
 */
package dorrara;

public final class TileLabelTask implements Task {

	private Board screen;
	private final GameConfig cell;
	private final int index;
/**
 * The screen is the board drawn on, and the index fixes the tile's place in the grid.
 */
public TileLabelTask(final Board screen, final GameConfig cell, final int index) {
		this.screen = screen;
		this.cell = cell;
		this.index = index;
	}
	@Override
	public final void execute() {
		// The label describes the config whose id equals the cell's viewHeight, not the cell
		// itself.
		final GameConfig view = GameAssets.getById(cell.viewHeight);
		// A facing of 0 picks the fourth table entry and any other facing the fifth. For
		// placement, with 10 columns, index 23 gives column 3 and row 2, so x is 54 and y is 36.
		String info = GameItem.format(view.playerName, strings[0]) + GameItem.format(view.chatText, strings[0]) +
		GameItem.format(strings[1] + view.seed + strings[2] + (view.facing == 0 ? strings[3] : strings[4])
				, strings[0]);
		// Lay the labels out on a grid of 18x18 cells
		Board.drawText(screen, info, index % screen.columns * 18, index / screen.columns * 18);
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
				mask = 23149;
				break;

			case 1: // '\001'
				mask = 50980;
				break;

			case 2: // '\002'
				mask = 11086;
				break;

			case 3: // '\003'
				mask = 23792;
				break;

			case 4: // '\004'
				mask = 29019;
				break;

			case 5: // '\005'
				mask = 64896;
				break;

			default:
				mask = 26841;
				break;
			}
			// Same scheme as the key: position modulo 7 picks one of seven masks, combined with
			// the shared key.
			ac[j] ^= key ^ mask;
		}

		int l = 0;
		// Length-prefixed entries are stored from index k onward, one slot for each prefix.
		for(int j = k; l < ac.length;)
		{
			int i1 = ac[l++];
			as[j] = (new String(ac, l, i1)).intern();
			l += i1;
			j++;
		}

	}

	/**
	 * Five slots: a shared format argument, two pieces that go around the seed, and two
	 * alternatives for facing.
	 */
	private static String strings[] = new String[5];


	static
	{
		// Runs at class load, so the table is filled before execute can read it.
		decode("", 48992, strings, 0);
		int i = 10156 << 16 | 21310;
	}



}
