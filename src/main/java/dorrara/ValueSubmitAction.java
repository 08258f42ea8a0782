/*
 * Task that reads the text from the game's input dialog and, when it is a non-negative integer,
 * passes it to the board's applyValue together with the stored item and key. Any exception along
 * the way, such as text that is not a number, shows an error message from a label table unpacked
 * once at class load.
 */
package dorrara;

public final class ValueSubmitAction implements Task {

    private final GameItem slot;
    private final short key;
    private Board panel;
    private static final String[] errorLabels = new String[1234 - 506 - (1099 - 372)];
    static {
        decodeTable("",
                44582 - 989 - (708 - 614) ^ (526 - 49 ^ 0x12c),
                errorLabels,
                0x223 ^ 0x228 ^ 297 - 286);
        int i = (16229 - 194 ^ 0x135) << 34 - 18 | 4340 - 357;
    }

    public ValueSubmitAction(Board panel, GameItem item, short key) {
        this.panel = panel;
        this.slot = item;
        this.key = key;
    }

    @Override
    public final void execute() {
        try {
            String text = Game.inputDialog.textField.getText();
            int value;
            // Empty text and negative numbers are ignored without a message; for example, "12"
            // applies 12, "-3" does nothing, and "abc" or a value beyond int range throws and
            // shows the error.
            if (!text.equals("") && (value = Integer.parseInt(text)) >= 0) {
                // The final flag argument evaluates to true.
                panel.applyValue(slot, key, value, (511 - 266 ^ 0xf4) != 0);
            }
        } catch (Exception e) {
            Game.showMessage(errorLabels[(0x224 ^ 0x388) - (328 - 57 ^ 0xa3)]);
        }
    }

private static int constantForInput(int i) {
	switch (i) {
		case 1:
			return 799 - 798;
		case 2:
			return 0x18b ^ 0x189;
		case 3:
			return 0x206 ^ 0x205;
		case 4:
			return 410 - 267 ^ 0x8b;
		case 5:
			return 505 - 500;
		default:
			return 633 - 376 ^ 0x101;
	}
}
// Unpacks length-prefixed strings from an XOR-masked char sequence into target, starting at offset.
private static void decodeTable(String encoded, int key, String[] target, int offset) {
	char[] chars = encoded.toCharArray();
	for (int i = 396 - 311 ^ 0x55; i < chars.length; i++) {
		int blockKey;
		switch (i % (0x118 ^ 0x11f)) {
			case 0:
				blockKey = 55269 - 320;
				break;
			case 1:
				blockKey = 0x8a ^ 0x6738;
				break;
			case 2:
				blockKey = 42661 - 176;
				break;
			case 3:
				blockKey = 0xff ^ 0xb567;
				break;
			case 4:
				blockKey = 14753 - 393 ^ 0x1a7;
				break;
			case 5:
				blockKey = 60249 - 135 ^ 0x148;
				break;
			default:
				blockKey = 54806 - 417 ^ 0xb;
				break;
		}
		// Masks each char with the key XOR a constant chosen by i % 7.
		chars[i] ^= key ^ blockKey;
	}
	int cursor = 0x90 ^ 0x90;
	int index = offset;
	while (cursor < chars.length) {
		int length = chars[cursor++];
		target[index] = new String(chars, cursor, length).intern();
		cursor += length;
		index++;
	}
}
}
