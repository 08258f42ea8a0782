/*
 * Implements a task that passes a fixed item id and label, plus the trimmed text of two editors,
 * to the handler of a game canvas, then shows a message from a one-entry string table. The table
 * is filled once at class load by the static initializer through decodeInto. execute reads entry
 * 0, so it relies on that initializer having run.
 */
package dorrara;

public final class ActionCommand implements Task {
    private GameCanvas screen;
    private final int itemId;
    private final String label;
    private final TextEditor nameField;
    private final TextEditor valueField;
    private static final String[] strings;

    static {
        strings = new String[1];
        decodeInto("", 60690, strings, 0);
        int key = 0x308d77b6;
    }

    public ActionCommand(GameCanvas screen, int itemId, String label, TextEditor nameField,
            TextEditor valueField) {
        this.screen = screen;
        this.itemId = itemId;
        this.label = label;
        this.nameField = nameField;
        this.valueField = valueField;
    }

    @Override
    public final void execute() {
        // Both editor texts are trimmed, so leading and trailing spaces never reach the handler. A
        // null from getText would throw here before anything is submitted.
        this.screen.handler.submit(this.itemId, this.label, this.nameField.getText().trim(),
                this.valueField.getText().trim());
        Game.showMessage(strings[0]);
    }

    /**
     * Returns its argument for 1 through 5 and 0 for anything else; for example 3 gives 3 and 7
     * gives 0.
     */
    private static int lookupIndexValue(int index) {
        switch (index) {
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

    // each string is stored as a length char followed by its chars
    private static void decodeInto(String data, int offset, String[] output, int write) {
        char[] ch = data.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Each char is XORed with the offset and with one of seven constants picked by its
            // position modulo 7. For example, position 9 gives 9 % 7 = 2, so it uses the case-2
            // constant.
            switch (i % 7) {
                case 0:
                    ch[i] ^= offset ^ 0xba17;
                    break;
                case 1:
                    ch[i] ^= offset ^ 0x3952;
                    break;
                case 2:
                    ch[i] ^= offset ^ 0x4db0;
                    break;
                case 3:
                    ch[i] ^= offset ^ 0x5ce9;
                    break;
                case 4:
                    ch[i] ^= offset ^ 0x5d4a;
                    break;
                case 5:
                    ch[i] ^= offset ^ 0x96ec;
                    break;
                default:
                    ch[i] ^= offset ^ 0xda61;
                    break;
            }
        }
        int j = 0;
        // Walks the decoded chars as length-prefixed runs. Each run becomes an interned string
        // stored at output[write], and write moves up by one per run, so output must have room for
        // every run.
        while (j < ch.length) {
            int strLen = ch[j];
            output[write] = new String(ch, ++j, strLen).intern();
            j += strLen;
            write++;
        }
    }
}
