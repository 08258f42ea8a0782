/*
 * Drives a fixed tick-by-tick animation for a sprite, and at one tick turns the stored list of
 * entries into visual overlays. updateActors and refreshActors only replace the list that
 * updateSprite later reads, so one of them has to be called first for any overlays to appear. The
 * multiplayer flag, fixed in the constructor, chooses between Projectile3 overlays that start next
 * to the sprite and FlyingText overlays that start below it. updateMonster has no effect.
 */
package dorrara;

import java.util.Vector;

public final class MonsterAiUpdater extends SpriteLogic {

    /**
     * The list of entries is shared by reference, not copied, and is read only at tick 9.
     */
    private Vector items;
    private boolean multiplayer;
    /**
     * Holds the two decoded labels: index 0 is floating text shown above the target, and index 1
     * is a prefix for reward values.
     */
    private static final String[] strings = new String[2];

    static {
        MonsterAiUpdater.decodeStrings("", 38143, MonsterAiUpdater.strings, 0);
        int i = 3886 << 16 | 0x5e25;
    }

    public MonsterAiUpdater(boolean multiplayer) {
        this.multiplayer = multiplayer;
    }

    @Override
    public final void updateActors(Vector records) {
        this.items = records;
    }

    @Override
    public final void refreshActors(Vector entries) {
        this.items = entries;
    }

    /**
     * Ticks 0 to 9 show action 4 with frame 4, ticks 10 to 11 frame 5, ticks 12 to 13 action 5
     * with frame 6, and ticks 14 to 15 action 5 with frame 7. Tick 16 resets the sprite.
     */
    @Override
    public final void updateSprite(Sprite mob) {
        // This default stays in effect in the tick-16 branch, which sets no action of its own.
        mob.action = (byte) 4;
        if (mob.animTick == 16) {
            // Tick 16 sets animTick to 0, but the increment at the end raises it to 1, so the next
            // cycle starts at tick 1.
            mob.state = (byte) 0;
            mob.animTick = (short) 0;
            mob.frame = (short) 0;
        } else if (mob.animTick >= 14 && mob.animTick < 16) {
            mob.action = (byte) 5;
            mob.frame = (short) 7;
        } else if (mob.animTick == 13 || mob.animTick == 12) {
            mob.action = (byte) 5;
            mob.frame = (short) 6;
        } else if (mob.animTick == 11 || mob.animTick == 10) {
            mob.action = (byte) 4;
            mob.frame = (short) 5;
        } else {
            mob.action = (byte) 4;
            mob.frame = (short) 4;
        }
        // at tick 9 the dropped entries are spawned as visual effects
        if (mob.animTick == 9 && this.items != null) {
            Actor entity;
            if (!this.multiplayer) {
                // A reward value of 0 shows one floating text 15 pixels above the target, instead
                // of any reward label on the overlays.
                if (mob.rewardValue == 0) {
                    Game.world.addFloatingText(strings[0], 0, mob.target.idX, mob.target.idY - 15, 1, -2);
                }
                for (int i = 0; i < this.items.size(); i++) {
                    entity = (Actor) this.items.elementAt(i);
                    // The start point is the sprite's position shifted by the jump offsets for its
                    // direction, so the overlays start one step ahead of it.
                    Projectile3 p2 = new Projectile3(mob.idX + SpriteLogic.jumpX[mob.direction], mob.idY + SpriteLogic.jumpY[mob.direction], mob, entity, (byte) 3);
                    // Neither 0 nor 2000000 produces a reward label.
                    if (mob.rewardValue != 0 && mob.rewardValue != 2000000) {
                        p2.labels[0] = strings[1] + mob.rewardValue;
                    }
                    // Index 0 gives no second label, and indexes at or beyond the length of
                    // soundNames are skipped so the array lookup cannot overflow.
                    if (mob.labelIndex != 0 && mob.labelIndex < SoundEffect.soundNames.length) {
                        p2.labels[1] = SoundEffect.soundNames[mob.labelIndex];
                    }
                    EffectList.overlays.addElement(p2);
                }
            } else {
                for (int i = 0; i < this.items.size(); i++) {
                    entity = (Actor) this.items.elementAt(i);
                    // In multiplayer the overlay starts 30 pixels below the sprite's y position,
                    // with no direction offset.
                    FlyingText p2 = new FlyingText(mob.idX, mob.idY + 30, entity, 0, true);
                    if (mob.rewardValue != 0 && mob.rewardValue != 2000000) {
                        p2.labels[0] = strings[1] + mob.rewardValue;
                    }
                    if (mob.labelIndex != 0 && mob.labelIndex < SoundEffect.soundNames.length) {
                        p2.labels[1] = SoundEffect.soundNames[mob.labelIndex];
                    }
                    EffectList.overlays.addElement(p2);
                }
            }
        }
        mob.animTick += 1;
    }

    @Override
    public final void updateMonster(Monster monster) {
    }

    private static int pickSlot(int i) {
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

    // XOR-decodes the packed text, then splits it into length-prefixed strings stored from out[count] on
    private static void decodeStrings(String encoded, int key, String[] out, int count) {
        // Each character is XORed with the key and one of seven constants chosen by its position
        // mod 7. In the result, each string is stored as one character giving its length, followed
        // by that many characters.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mul = 0;
            switch (pos % 7) {
                case 0:
                    mul = 0xF5A2;
                    break;
                case 1:
                    mul = 0xB097;
                    break;
                case 2:
                    mul = 0x687E;
                    break;
                case 3:
                    mul = 0x38EE;
                    break;
                case 4:
                    mul = 0x2EFA;
                    break;
                case 5:
                    mul = 0x88F5;
                    break;
                default:
                    mul = 0x70E7;
                    break;
            }
            chars[pos] ^= key ^ mul;
        }
        int pos = 0;
        int index = count;
        while (pos < chars.length) {
            int len = chars[pos++];
            out[index] = new String(chars, pos, len).intern();
            pos += len;
            index++;
        }
    }

}
