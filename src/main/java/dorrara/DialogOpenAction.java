/*
 * Task that refreshes the screen it was built with, selects the scene player's id in the scene
 * panel, and installs a new menu item as that screen's actionItem. The item's label comes from a
 * string table that a static initializer unpacks once, and the item's task is a ResetTask2 that
 * wraps this action.
 */
package dorrara;

public final class DialogOpenAction implements Task {

    private GameState2 screen;
    private static final String[] dialogLabels = new String[809 - 21 ^ 0x15c ^ 1207 - 622];
    static {
        decodeDialogLabels("",
                0x21a ^ 0x346 ^ (9462 - 252 ^ 0x1cf),
                dialogLabels,
                676 - 392 ^ 0x21 ^ (926 - 494 ^ 0x8d));
        "".toCharArray()[745 - 430 ^ 0x13b] ^= 0x3aa ^ 0x5b7a;
        int i = 26658 - 913 << 835 - 819 | 30400 - 194 ^ 0x10e;
    }

    public DialogOpenAction(GameState2 item) {
        this.screen = item;
    }

    @Override
    public final void execute() {
        screen.refresh();
        Game.scene.panel.select(Game.scene.player.id);
        // Each run builds a fresh MenuItem5, which replaces whatever actionItem the screen held
        // before.
        screen.actionItem = new MenuItem5(dialogLabels[1051 - 269 ^ 0x192 ^ 940 - 272], new ResetTask2(this));
    }

private static int constantForState(int i) {
	switch (i) {
		case 1:
			return 712 - 424 ^ 0x121;
		case 2:
			return 413 - 375 ^ 0x24;
		case 3:
			return 815 - 493 ^ 0x141;
		case 4:
			return 0x369 ^ 0x36d;
		case 5:
			return 0x222 ^ 0x227;
		default:
			return 355 - 103 ^ 0xfc;
	}
}
// Unpacks length-prefixed strings from an XOR-masked char sequence into target, starting at offset.
private static void decodeDialogLabels(String encoded, int key, String[] target, int offset) {
	char[] chars = encoded.toCharArray();
	for (int i = 0x18b ^ 0x18b; i < chars.length; i++) {
		int blockKey;
		switch (i % (611 - 604)) {
			case 0:
				blockKey = 41865 - 136 ^ 0xb0;
				break;
			case 1:
				blockKey = 40583 - 403 ^ 0xe4;
				break;
			case 2:
				blockKey = 31132 - 837;
				break;
			case 3:
				blockKey = 0x338 ^ 0x2846;
				break;
			case 4:
				blockKey = 54522 - 103 ^ 0x17d;
				break;
			case 5:
				blockKey = 44607 - 14;
				break;
			default:
				blockKey = 2546 - 163 ^ 0x125;
				break;
		}
		// The per-position constant cycles with i % 7 and is combined with the caller's key before
		// each char is masked.
		chars[i] ^= key ^ blockKey;
	}
	int cursor = 0x202 ^ 0x202;
	int index = offset;
	while (cursor < chars.length) {
		// The unmasked chars form a run of entries, and each entry starts with one char that gives
		// its length.
		int length = chars[cursor++];
		target[index] = new String(chars, cursor, length).intern();
		cursor += length;
		index++;
	}
}
}
