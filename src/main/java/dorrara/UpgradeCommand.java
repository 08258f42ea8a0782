/*
 * Implements a task that tries to upgrade the skill in a board's slot and shows one of three
 * messages from a string table filled at class load. It refuses when the session player's status
 * is 0 or when the world player's gold is below the cost for the slot's current level. Otherwise
 * it sends an upgrade request for that slot and shows an alert.
 */
package dorrara;

public final class UpgradeCommand implements Task {
    private Board owner;
    private static final String[] strings;

    static {
        strings = new String[3];
        decodeInto("", 54568, strings, 0);
        int key = 0x3def2421;
    }

    public UpgradeCommand(Board owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // The checks run in order, so a status of 0 is reported before gold is even looked at.
        if (Game.session.player.status == 0) {
            Game.showMessage(strings[0]);
        } else if (Game.world.player.gold < SkillTable.getCost(this.owner.slot, Sprite.levels[this.owner.slot])) {
            Game.showMessage(strings[1]);
        } else {
            // Only the request is sent here; gold and level are not changed locally. The alert
            // then gets true as its second argument.
            PacketSender.getInstance().sendUpgrade(this.owner.slot);
            Game.showAlert(strings[2], true);
        }
    }

    /**
     * Returns the id for 1 through 5 and 0 for any other value.
     */
    private static int lookupCode(int id) {
        switch (id) {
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
            // The key constant is chosen by position modulo 7 and combined with the offset by XOR;
            // for example, position 8 uses the case-1 constant.
            switch (i % 7) {
                case 0:
                    ch[i] ^= offset ^ 0x3b3a;
                    break;
                case 1:
                    ch[i] ^= offset ^ 0x4823;
                    break;
                case 2:
                    ch[i] ^= offset ^ 0xa193;
                    break;
                case 3:
                    ch[i] ^= offset ^ 0xde0f;
                    break;
                case 4:
                    ch[i] ^= offset ^ 0x2002;
                    break;
                case 5:
                    ch[i] ^= offset ^ 0x476c;
                    break;
                default:
                    ch[i] ^= offset ^ 0x7d21;
                    break;
            }
        }
        int j = 0;
        // Splits the decoded chars into length-prefixed runs and stores them interned from index
        // write upward, so output needs one slot per run.
        while (j < ch.length) {
            int strLen = ch[j];
            output[write] = new String(ch, ++j, strLen).intern();
            j += strLen;
            write++;
        }
    }
}
