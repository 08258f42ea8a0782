/*
 * Chooses between a shortfall notice and a purchase confirmation by comparing the player's gold,
 * reached through the owner's owner, with getPrice(1). The confirmation text is a decoded prefix,
 * the price, a decoded suffix and GameAssets.versionText. It is shown together with a
 * DeductCostCommand and a ClearWorldAction, both built on this task. The static initializer fills
 * decodedStrings through decodeStrings when the class loads, before any call to execute.
 */
package dorrara;

// Shows a notice when the price can't be paid, otherwise asks for confirmation.
public final class PromptDialogTask implements Task {

    public final MenuBuilder4 owner;

    public PromptDialogTask(MenuBuilder4 menuBuilder) {
        this.owner = menuBuilder;
    }

    private static final String[] decodedStrings = new String[3];

    @Override
    public final void execute() {
        MenuBuilder4 menu = this.owner;
        MenuBuilder4 menuBuilder = this.owner;
        // Gold equal to the price is enough; only a strictly smaller amount brings up the notice.
        if (owner.owner.player.gold < owner.owner.player.getPrice(1)) {
            Game.showAlert(decodedStrings[0]);
        } else {
            // A null second entry becomes empty text, because the StringBuffer constructor rejects
            // null.
            Game.showConfirm(new StringBuffer(decodedStrings[1] == null ? "" : decodedStrings[1]).append(owner.owner.player.getPrice(1)).append(decodedStrings[2]).append(GameAssets.versionText).toString(), new DeductCostCommand(this), new ClearWorldAction(this));
        }
    }

    static {
        String encoded = "";

        decodeStrings(encoded, 51781, decodedStrings, 0);
        int i = 2814 << 16 | 17015;
    }

    private static int mapIndex(int i) {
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
                return 0;
        }
    }

    private static void decodeStrings(String encoded, int count, String[] output, int index) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 55303;
                    break;
                case 1:
                    key = 39661;
                    break;
                case 2:
                    key = 22535;
                    break;
                case 3:
                    key = 64488;
                    break;
                case 4:
                    key = 51914;
                    break;
                case 5:
                    key = 36364;
                    break;
                default:
                    key = 50375;
                    break;
            }
            // The key cycles through seven constants by position modulo 7, so positions 0 and 7
            // share a key, and it is then XORed with count.
            chars[i] ^= key ^ count;
        }
        int pos = 0;
        int outIdx = index;
        while (pos < chars.length) {
            // Each record is one length char followed by that many chars. For example, a length of
            // 3 at pos 0 takes chars 1 to 3 and moves pos to 4. Records fill output slots in turn,
            // starting at index.
            char len = chars[pos++];
            output[outIdx++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
