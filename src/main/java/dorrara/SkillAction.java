package dorrara;

public final class SkillAction implements Task {
    private Board slot;
    private final boolean forceTarget;

    public SkillAction(Board slot, boolean forceTarget) {
        this.slot = slot;
        this.forceTarget = forceTarget;
    }

    @Override
    public final void execute() {
        if (Sprite.skillLevels[this.slot.slot] > 0) {
            Game.menu.active = false;

            byte skillLevel = SkillTable.skillIds[Game.world.player.classId][this.slot.slot - 4];
            int cost = SkillTable.manaCost(this.slot.slot, Sprite.skillLevels[this.slot.slot]);
            if (cost > Game.world.player.mp) {
                if (!this.slot.warned) {
                    Game.world.addNotice(new NamedKey("", stringTable[0]));
                    this.slot.warned = true;
                }
            } else {
                this.slot.warned = false;
                if (Game.world.target != null && Game.world.target.kind == 0) {
                    if (this.slot.slot == 6) {
                        PacketSender.getInstance().sendFourFields((short) Game.world.target.id, (byte) 0, skillLevel, (short) 0);
                        Game.world.player.mp -= cost;
                    } else {
                        Game.world.player.mp -= cost;
                        if (this.forceTarget && (Game.world.lastSkill == -1 || Game.world.lastSkill == this.slot.slot)) {
                            Game.world.lastSkill = this.slot.slot;
                        }

                        this.slot.use(Game.world.player, Game.world.target, skillLevel,
                                SkillTable.targetFlags[Game.world.player.classId][this.slot.slot - 4] == 1);
                    }
                } else if (this.slot.slot == 6) {
                    Game.showMessage(stringTable[1]);
                } else {
                    Game.world.player.mp -= cost;
                    if (this.forceTarget && (Game.world.lastSkill == -1 || Game.world.lastSkill == this.slot.slot)) {
                        Game.world.lastSkill = this.slot.slot;
                    }

                    PacketSender.getInstance().sendFourFields((short) Game.world.player.id, (byte) 0, skillLevel, (short) 0);
                }
            }
        } else {
            Game.showMessage(stringTable[2]);
        }
    }

    static {
        decodeStringTable("", 52920, stringTable = new String[3], 0);
        int value = 0x2094 << 16 | 22424;
    }

    private static final String[] stringTable;

    private static int tierValue(int level) {
        switch (level) {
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

    // Unmasks the data with the seed and a position key, then splits it into length-prefixed strings.
    private static void decodeStringTable(String data, int seed, String[] out, int start) {
        char[] buf = data.toCharArray();

        for (int i = 0; i < buf.length; i++) {
            int seedMask;
            switch (i % 7) {
                case 0 -> seedMask = 0x4102;
                case 1 -> seedMask = 0x889C;
                case 2 -> seedMask = 0x02E4;
                case 3 -> seedMask = 0xB291;
                case 4 -> seedMask = 0xFAB3;
                case 5 -> seedMask = 0x2FC5;
                default -> seedMask = 0xB901;
            }

            buf[i] ^= seed ^ seedMask;
        }

        int cursor = 0;
        int slot = start;

        while (cursor < buf.length) {
            int len = buf[cursor++];
            String s = new String(buf, cursor, len);
            out[slot++] = s.intern();
            cursor += len;
        }

    }
}
