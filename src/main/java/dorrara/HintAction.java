package dorrara;

public final class HintAction implements Task {

	private final ItemInfo2 owner;

	private static final String[] strings = new String[1];

	static {
		decodeStrings("", 0x5b93, strings, 0);
	}

	public HintAction(Board board, ItemInfo2 owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		// the request goes out when both values are negative or the owner has a level
		if (Game.state.player.hp <= -1 && Game.state.player.mp <= -1 || this.owner.level != 0) {
			PacketSender.getInstance().sendShortByte(this.owner.slot,
					this.owner.level);
		} else {
			Game.showMessage(strings[0]);
		}
	}

	// the data holds length-prefixed entries, masked with the key and a rotating table
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 37707;
					break;
				case 1:
					mask = 0x8319;
					break;
				case 2:
					mask = 0xcb7;
					break;
				case 3:
					mask = 0x977f;
					break;
				case 4:
					mask = 13072;
					break;
				case 5:
					mask = 0xde70;
					break;
				default:
					mask = 43219;
					break;
			}
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}
}
