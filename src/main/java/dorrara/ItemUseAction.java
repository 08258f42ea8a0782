/*
 * Uses the skill in the Board's slot and charges its mana cost from SkillTable. It refuses when
 * the skill level is zero or below. Slot 6 is always sent to the server against a current kind-0
 * world target, and is refused with a message when no such target exists. Other slots go to
 * target.use when there is a kind-0 target, and otherwise a packet is sent against the player's
 * own id.
 */
package dorrara;

public final class ItemUseAction implements Task {
    private Board target;
    /**
     * When true, a successful use stores this slot in world.lastSkill, but only if lastSkill is -1
     * or already holds this slot.
     */
    private final boolean autoFire;
    private static final String[] strings = new String[3];

    static {
        decodeStrings("", 0xEF4C, strings, 0);
        int i = 0x78EE << 16 | 24717;
    }

    public ItemUseAction(Board target, boolean autoFireTarget) {
        this.target = target;
        this.autoFire = autoFireTarget;
    }

    @Override
    public final void execute() {
        if (Sprite.skillLevels[target.slot] <= 0) {
            GameScreen.showMessage(strings[2]);
            return;
        }

        // The unlock happens before the mana check, so it also runs when the skill is later
        // refused for lack of mana.
        GameCanvas.isLocked = false;

        // The skill tables are indexed by slot - 4, so slot 6 reads column 2; a slot below 4 would
        // index out of range.
        byte skill = SkillTable.skillIds[GameScreen.world.player.classId][target.slot - 4];
        int cost;

        // The cost depends on both slot and current level. A cost equal to the player's mana still
        // counts as affordable.
        if ((cost = SkillTable.manaCost(target.slot, Sprite.skillLevels[target.slot])) > GameScreen.world.player.mana) {
            // Only the first shortfall in a row posts a notice and sets warned. A second one falls
            // through and does nothing.
            if (!target.warned) {
                GameScreen.world.addNotice(new NamedKey("", strings[0]));
                target.warned = true;
                return;
            }
        } else {
            // Clearing warned here means the next shortfall posts a notice again.
            target.warned = false;
            if (GameScreen.world.target != null && GameScreen.world.target.kind == 0) {
                if (target.slot == 6) {
                    PacketSender.getInstance().sendSkill(GameScreen.world.target.id, (byte) 0, skill, (short) 0);
                    // Mana is deducted only after the packet is sent. The later branches deduct it
                    // before the use or send.
                    GameScreen.world.player.mana -= cost;
                } else {
                    GameScreen.world.player.mana -= cost;

                    if (this.autoFire && (GameScreen.world.lastSkill == -1
                            || GameScreen.world.lastSkill == target.slot)) {
                        GameScreen.world.lastSkill = target.slot;
                    }

                    // The final argument is true only when targetFlags holds 1 for this class and
                    // slot.
                    target.use(GameScreen.world.player, GameScreen.world.target, skill,
                            SkillTable.targetFlags[GameScreen.world.player.classId][target.slot - 4] == 1);
                }
            } else {
                // Slot 6 needs a kind-0 target, so without one nothing is charged.
                if (target.slot == 6) {
                    GameScreen.showMessage(strings[1]);
                    return;
                }

                GameScreen.world.player.mana -= cost;

                if (this.autoFire && (GameScreen.world.lastSkill == -1
                        || GameScreen.world.lastSkill == target.slot)) {
                    GameScreen.world.lastSkill = target.slot;
                }

                // Without a kind-0 target, the skill is addressed to the player's own id.
                PacketSender.getInstance().sendSkill(GameScreen.world.player.id, (byte) 0,
                        skill, (short) 0);
            }

        }
    }

    /**
     * Maps 1 through 5 to themselves and every other value to 0.
     */
    private static int mapCase(int in) {
        switch (in) {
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

    // Decodes length-prefixed strings that are XOR-encoded with a position-dependent key.
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int part;
            switch (i % 7) {
                case 0:
                    part = 0xFA2D;
                    break;
                case 1:
                    part = 8314;
                    break;
                case 2:
                    part = 4333;
                    break;
                case 3:
                    part = 0x5C2D;
                    break;
                case 4:
                    part = 0xA255;
                    break;
                case 5:
                    part = 5438;
                    break;
                default:
                    part = 3426;
                    break;
            }
            chars[i] ^= key ^ part;
        }
        int j = 0;
        int k = start;
        // Each pass reads one length char and copies that many following chars into the next out
        // slot.
        while (j < chars.length) {
            int length = chars[j];
            j++;
            out[k] = new String(chars, j, length).intern();
            j += length;
            k++;
        }
    }
}
