/*
 * Task that checks whether the controller owner's player has enough gold for getPrice(2) and then
 * either shows a message or asks for confirmation. When gold is too low it shows strings[0] and
 * returns; otherwise it builds a confirm text from strings[1], the price, strings[2] and
 * GameAssets.versionText. The confirm dialog gets a RetreatCommand and a ClearWindowAction, both
 * bound to this reporter.
 */
package dorrara;

public final class StatusReporter implements Task {
    public final MenuBuilder4 controller;

    public StatusReporter(MenuBuilder4 menuBuilder) {
        this.controller = menuBuilder;
    }

    @Override
    public final void execute() {
        // Only a strictly smaller amount is refused: gold 50 against a price of 50 passes and
        // reaches the confirm dialog.
        if (this.controller.owner.player.gold < this.controller.owner.player.getPrice(2)) {
            Game.showMessage(strings[0]);
            return;
        }
        // getPrice(2) is called again here instead of reusing the first result, so the text shows
        // the price as it is when the message is built; a null strings[1] becomes an empty prefix.
        Game.showConfirm(new StringBuffer(strings[1] == null ? "" : strings[1]).append(this.controller.owner.player.getPrice(2)).append(strings[2]).append(GameAssets.versionText).toString(), new RetreatCommand(this), new ClearWindowAction(this));
    }

    private static final String[] strings = new String[3];

    private static int caseValue(int i) {
        switch (i) {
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
                return 5 - 5;
        }
    }

    static {
        decode("", 61094, strings, 0);
        int i = (0x4F5A << 16) | 0x257A;
    }

    // Unmasks the length-prefixed string table and stores its entries from offset on.
    private static void decode(String data, int key, String[] target, int offset) {
        char[] chars = data.toCharArray();
        // Each char is XORed with key ^ mask, where the mask follows pos % 7; pos 3 uses 22511 and
        // pos 10 uses it again.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 54236;
                    break;
                case 1:
                    mask = 9175;
                    break;
                case 2:
                    mask = 28983;
                    break;
                case 3:
                    mask = 22511;
                    break;
                case 4:
                    mask = 60790;
                    break;
                case 5:
                    mask = 62257;
                    break;
                default:
                    mask = 23332;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        // Entries are length-prefixed, so index counts strings, not chars, and the entries fill
        // target from offset upward.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
