/*
 * Completion task for the input started by PageLoadAction. It parses the typed text as an integer
 * and closes the input, then either asks for confirmation through a SendCodeAction that carries
 * the value, or shows the item's allowed bounds. Prompts and messages come from a six-entry table
 * that decodeStrings fills in the static initialiser.
 */
package dorrara;

public final class PageOpenAction
        implements Task {
    public final PageLoadAction loader;
    private final GameItem pageInfo;

    public PageOpenAction(final PageLoadAction loader, final GameItem pageInfo) {
        this.loader = loader;
        this.pageInfo = pageInfo;
    }

    @Override
    public final void execute() {
        try {
            // parseInt throws NumberFormatException for empty or non-numeric text; the catch then
            // closes the dialog and falls through to the message at entry 5.
            final int i = Integer.parseInt(Game.inputScreen.field.getText());
            Game.closeDialog();
            // Both bounds are exclusive: with min 0 and max 10, values 1 to 9 pass, and 0 and 10
            // are refused. i >= 0 also rejects negatives when min is below zero.
            if (i >= 0 && i > pageInfo.min && i < pageInfo.max) {
                // Entries 0 to 2 wrap the item's label and the entered value into the prompt.
                Game.showConfirm(stringTable[0] + pageInfo.getInfo().label + stringTable[1] + i + stringTable[2], new SendCodeAction(this, i));
                return;
            }
            Game.showMessage(stringTable[3] + pageInfo.min + stringTable[4] + pageInfo.max);
            // Returning here keeps the generic message at entry 5 from also being shown.
            return;
        } catch (Exception e) {
            Game.closeDialog();
        }
        Game.showMessage(stringTable[5]);
    }

    private static final String[] stringTable = new String[6];

    static {
        decodeStrings("", 48228, stringTable, 0);
        int i = 0x3E19 << 16 | 0xE5;
    }

    private static int caseValue(int value) {
        switch (value) {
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
        }
        return 0;
    }

    /**
     * Each char is XORed with the seed and a key picked by index modulo 7, and the result is split
     * into length-prefixed segments stored in order from outputStart.
     */
    private static void decodeStrings(String encoded, int seed, String[] output, int outputStart) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int positionKey;
            switch (i % 7) {
                case 0:
                    positionKey = 17982;
                    break;
                case 1:
                    positionKey = 55748;
                    break;
                case 2:
                    positionKey = 47578;
                    break;
                case 3:
                    positionKey = 55630;
                    break;
                case 4:
                    positionKey = 34507;
                    break;
                case 5:
                    positionKey = 56537;
                    break;
                default:
                    positionKey = 15902;
                    break;
            }
            chars[i] ^= seed ^ positionKey;
        }
        int readIndex = 0;
        int writeIndex = outputStart;
        while (readIndex < chars.length) {
            char length = chars[readIndex++];
            output[writeIndex++] = new String(chars, readIndex, length).intern();
            readIndex += length;
        }
    }
}
