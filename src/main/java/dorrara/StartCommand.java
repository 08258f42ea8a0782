/*
 * Opens the shared input dialog with a prompt from its string table and a MessageSendTask tied to
 * this command, then makes that dialog the current one.
 */
package dorrara;

public final class StartCommand implements Task {
    /**
     * The screen is accepted but not stored, so the command holds no state besides its static
     * strings.
     */
    public StartCommand(ListScreen screen) {
    }

    @Override
    public final void execute() {
        // start runs before Game.dialog is reassigned, so the dialog is already set up when it
        // becomes current.
        Game.inputDialog.start(strings[0], new MessageSendTask(this), 0, 100, false);
        Game.dialog = Game.inputDialog;
    }

    private static final String[] strings = new String[1];
    static {
        // decodes the length-prefixed string table
        char[] cArr = "".toCharArray();
        // The position modulo 7 picks one of seven XOR keys for each char before the table is
        // split into entries.
        for (int i = 0; i < cArr.length; i++) {
            switch (i % 7) {
                case 0:
                    cArr[i] ^= 53730 ^ 34468;
                    break;
                case 1:
                    cArr[i] ^= 53730 ^ 16403;
                    break;
                case 2:
                    cArr[i] ^= 53730 ^ 6972;
                    break;
                case 3:
                    cArr[i] ^= 53730 ^ 11929;
                    break;
                case 4:
                    cArr[i] ^= 53730 ^ 22054;
                    break;
                case 5:
                    cArr[i] ^= 53730 ^ 12004;
                    break;
                default:
                    cArr[i] ^= 53730 ^ 27030;
                    break;
            }
        }
        for (int i = 0, j = 0; i < cArr.length; j++) {
            int len = cArr[i++];
            strings[j] = new String(cArr, i, len).intern();
            i += len;
        }
    }
}
