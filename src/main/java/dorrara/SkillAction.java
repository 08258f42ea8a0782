package dorrara;

public final class SkillAction implements Task {
    private GameState2 slot;
    private final boolean forceTarget;

    public SkillAction(GameState2 slot, boolean forceTarget) {
        this.slot = slot;
        this.forceTarget = forceTarget;
    }

    @Override
    public final void execute() {
        if (Sprite.skillLevels[this.slot.skillIndex] > 0) {
            Game.controls.active = false;

            byte skillLevel = SkillTable.skillCodes[Game.gameScreen.player.classId][this.slot.skillIndex - 4];
            int cost = SkillTable.manaCost(this.slot.skillIndex, Sprite.skillLevels[this.slot.skillIndex - 4]);
            if (cost > Game.gameScreen.player.mp) {
                if (!this.slot.lowManaShown) {
                    Game.gameScreen.addNotice(new NamedKey("", stringTable[0]));
                    this.slot.lowManaShown = true;
                }
            } else {
                this.slot.lowManaShown = false;
                if (Game.gameScreen.target != null && Game.gameScreen.target.kind == 0) {
                    if (this.slot.skillIndex == 6) {
                        PacketSender.getInstance().sendIntPair(Game.gameScreen.target.id, (byte) 0, skillLevel, (short) 0);
                        Game.gameScreen.player.mp -= cost;
                    } else {
                        Game.gameScreen.player.mp -= cost;
                        if (this.forceTarget && (Game.gameScreen.autoSkill == -1 || Game.gameScreen.autoSkill == this.slot.skillIndex)) {
                            Game.gameScreen.autoSkill = this.slot.skillIndex;
                        }

                        this.slot.cast(Game.gameScreen.player, Game.gameScreen.target, skillLevel,
                                SkillTable.targetModes[Game.gameScreen.player.classId][this.slot.skillIndex - 4] == 1);
                    }
                } else if (this.slot.skillIndex == 6) {
                    Game.showMessage(stringTable[1]);
                } else {
                    Game.gameScreen.player.mp -= cost;
                    if (this.forceTarget && (Game.gameScreen.autoSkill == -1 || Game.gameScreen.autoSkill == this.slot.skillIndex)) {
                        Game.gameScreen.autoSkill = this.slot.skillIndex;
                    }

                    PacketSender.getInstance().sendIntPair(Game.gameScreen.player.id, (byte) 0, skillLevel, (short) 0);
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
