/*
 * Reads two numbers from text editors and rejects them if either fails to parse or the first is
 * below the second. Otherwise it shows a confirm dialog whose task is a MoveCommand carrying both
 * values. Messages come from a four-entry table decoded when the class loads.
 */
package dorrara;

public final class RangeCheckAction implements Task {
    private final TextEditor minField;
    private final TextEditor maxField;
    private final GameItem screen;
    private static final String[] stringTable = new String[4];
    

    public RangeCheckAction(TextEditor minField, TextEditor maxField, GameItem screen) {
        this.minField = minField;
        this.maxField = maxField;
        this.screen = screen;
    }

    @Override
    public final void execute() {
        int n = 0;
        int n2 = 0;
        try {
            // Input is trimmed first, so " 7 " parses as 7; a blank or non-numeric field throws
            // and returns after the first message.
            n = Integer.parseInt(this.minField.getText().trim());
            n2 = Integer.parseInt(this.maxField.getText().trim());
        }
        catch (Exception ex) {
            Game.showMessage(RangeCheckAction.stringTable[0]);
            return;
        }
        // Equal values pass: 5 then 3 goes on, 5 then 5 goes on, and 3 then 5 is rejected.
        if (n < n2) {
            Game.showMessage(RangeCheckAction.stringTable[1]);
            return;
        }
        // The dialog shows the first field's trimmed text rather than the parsed number, while
        // MoveCommand receives both parsed values.
        Game.showConfirm(RangeCheckAction.stringTable[2] + this.minField.getText().trim() + RangeCheckAction.stringTable[3], new MoveCommand(this, this.screen, n, n2));
    }

    // Unmasks the characters, then splits them into length-prefixed strings.
    private static void decodeStrings(final String s, final int n, final String[] array, final int n2) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int n3;
            switch (i % 7) {
                case 0: {
                    n3 = 52664;
                    break;
                }
                case 1: {
                    n3 = 46159;
                    break;
                }
                case 2: {
                    n3 = 8648;
                    break;
                }
                case 3: {
                    n3 = 57049;
                    break;
                }
                case 4: {
                    n3 = 55594;
                    break;
                }
                case 5: {
                    n3 = 4240;
                    break;
                }
                default: {
                    n3 = 14739;
                    break;
                }
            }
            // Position i picks one of seven keys by i % 7, combined with the mask n passed in.
            charArray[i] ^= (n ^ n3);
        }
        int n11 = 0;
        int j = n2;
        while (n11 < charArray.length) {
            final char n12 = charArray[n11];
            ++n11;
            array[j] = new String(charArray, n11, n12).intern();
            n11 += n12;
            ++j;
        }
    }

    static {
        // The table's initializer precedes this block, so the array exists before decodeStrings
        // writes into it.
        decodeStrings("", 2040, RangeCheckAction.stringTable, 0);
        final int n = 6165 << 16 | 30025;
    }
}
