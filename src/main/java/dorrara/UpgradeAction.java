/*
 * A task bound to a Board that, when run, decides whether a request for that board's slot can go
 * ahead. With player status 0, or with less gold than SkillTable charges for the slot at its
 * current level, it shows one of two messages. Otherwise it sends the slot number and shows a
 * notice. Its three texts come from a string table filled once in the static block.
 */
package dorrara;

public final class UpgradeAction implements Task {
    private static final String[] strings = new String[3];
    /**
     * Supplies the slot used both for the cost lookup and as the byte sent.
     */
    private Board owner;

    static {
        decodeStrings("", 4131, strings, 0);
        int i = 1330848674;
    }

    public UpgradeAction(Board comp) {
        this.owner = comp;
    }

    @Override
    public final void execute() {
        // Status is checked first, so gold is not examined when status is 0. Status comes from
        // Game.state, while gold comes from Game.world.
        if (Game.state.player.status == 0) {
            Game.showMessage(strings[0]);
        } else if (Game.world.player.gold < SkillTable.getCost(this.owner.slot, Sprite.levels[this.owner.slot])) {
            Game.showMessage(strings[1]);
        } else {
            // Only the slot index goes out, as a single byte. The notice is shown with a second
            // argument of true.
            PacketSender.getInstance().sendByteOnly2(this.owner.slot);
            Game.showNotice(strings[2], true);
        }
    }

    /**
     * Returns cmd itself for 1 through 5 and 0 for any other value.
     */
    private static int indexOrZero(int cmd) {
        switch (cmd) {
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

    // Unpacks the string table: XOR with a rolling key, then length-prefixed entries.
    private static void decodeStrings(String data, int key, String[] result, int start) {
        // Uses the same scheme as SpriteStore's string table but with its own seven per-position
        // constants. Here it fills the three slots of strings from index start onward.
        char[] buf = data.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int rot;
            switch (i % 7) {
                case 0:
                    rot = 59112;
                    break;
                case 1:
                    rot = 53974;
                    break;
                case 2:
                    rot = 62332;
                    break;
                case 3:
                    rot = 62085;
                    break;
                case 4:
                    rot = 44442;
                    break;
                case 5:
                    rot = 40992;
                    break;
                default:
                    rot = 10764;
                    break;
            }
            buf[i] = (char) (key ^ (rot ^ buf[i]));
        }
        int pos = 0;
        int idx = start;
        while (pos < buf.length) {
            int len = buf[pos];
            pos++;
            char n = (char) len;
            result[idx] = new String(buf, pos, n).intern();
            pos += n;
            idx++;
        }
    }
}
