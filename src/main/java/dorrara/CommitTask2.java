/*
 * Task that deducts the target's score from the player's gold, adds its item to the owning tile
 * action's board items, then shows the first decoded message. The static initializer fills the
 * message table before any instance exists.
 */
package dorrara;

public final class CommitTask2 implements Task {
	private TileAction owner;
	private final StatusData target;
	private final GameItem item;

	private static final String[] strings = new String[1];
	static {
		decodeStrings("", 17483, strings, 0);
		int i = 0x12CF2F8B;
	}

	public CommitTask2(TileAction owner2, StatusData sm,
			GameItem item2) {
		this.owner = owner2;
		this.target = sm;
		this.item = item2;
	}

	@Override
	public final void execute() {
		Game.state.player.gold -= target.score;
		TileAction tile = this.owner;
		owner.board.items.addElement(item);
		Game.showMessage(strings[0], false);
	}

	// XOR key for each character position, repeating every 7 characters
	private static final int[] exCodes = { 13467, 48182, 15240, 39993, 19190,
			61953, 26144 };

	private static int decodeValue(final int code) {
		switch (code) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		default:
			return 0;
		}
	}

	/**
	 * XORs each char with key and the rotating per-position key, then reads the result as
	 * length-prefixed records. Each record's first char is its length, and the next len chars
	 * become an interned string stored at dst[base], dst[base + 1] and so on.
	 */
	private static void decodeStrings(final String src, final int key,
			final String[] dst, int base) {
		final char[] cs = src.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= key ^ exCodes[i % exCodes.length];
		}
		int p = 0;
		int idx = base;
		while (p < cs.length) {
			int len = cs[p++];
			dst[idx++] = new String(cs, p, len).intern();
			p += len;
		}
	}
}
