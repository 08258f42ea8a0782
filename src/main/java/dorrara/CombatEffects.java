/*
 * Drives combat-effect sprites: each update runs the base sprite logic, then, while the sprite is
 * active, runs the death check and on frame 3 applies the hit to the target. The hit spawns an
 * overlay, changes a Monster's state, marks the target hit, and shows floating damage and effect
 * text. A table filled at class load gives the damage text prefix. Monsters passed here are left
 * unchanged.
 */
package dorrara;

public final class CombatEffects extends SpriteLogic {

    /**
     * Filled by the static block; slot 0 is put in front of the damage number.
     */
    private static final String[] strings3 = new String[1];

    static {
        decodeStrings25("", 17049, strings3, 0);
        int andIncrement = 24437 << 16 | 15380;
    }

    @Override
    public final void updateMonster(Monster monster) {
    }

    @Override
    public final void updateSprite(Sprite sprite) {
        super.updateSprite(sprite);
        // Inactive sprites skip the hit and do not advance their frame.
        if (sprite.active != 0) {
            SpriteLogic.updateDeath(sprite);
            // The hit fires on the update where frame equals 3; frame is incremented just after,
            // so as it counts up the hit lands once.
            if (sprite.frame == 3 && sprite.target != null) {
                // Targets of objectType 1 are cast to Monster, so any such target must be a
                // Monster or the cast throws ClassCastException.
                if (sprite.target.objectType == 1) {
                    // effectId 0 gives overlay 11 and a speed reset, effectId 2 gives overlay 12
                    // and applyEffect; other ids change no monster state.
                    if (sprite.effectId == 0) {
                        EffectList.addOverlay(sprite.target.idX, sprite.target.idY - 10, 11);
                        ((Monster) sprite.target).resetSpeed();
                    } else if (sprite.effectId == 2) {
                        EffectList.addOverlay(sprite.target.idX, sprite.target.idY - 10, 12);
                        ((Monster) sprite.target).applyEffect();
                    }
                }
                // Set for every target, monster or not.
                sprite.target.hitState = 2;
                // No number is shown for zero damage or for the value 2000000.
                if (sprite.damage != 0 && sprite.damage != 2000000) {
                    Game.scene.addFloatingText(strings3[0] + sprite.damage, 0, sprite.target.idX, sprite.target.idY - 15, -1, -2);
                }
                // The length check keeps the lookup inside soundNames, and id 0 never shows a
                // name; effectId 3 shows soundNames[3] only when the array has at least four
                // entries.
                if (sprite.effectId != 0 && sprite.effectId < SoundEffect.soundNames.length) {
                    Game.scene.addFloatingText(SoundEffect.soundNames[sprite.effectId], 0, sprite.target.idX, sprite.target.idY - 15, 2, -2);
                }
            }
            sprite.frame += 1;
        }
    }

    private static int mapIndex(int index) {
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

    // Unmasks the packed table: each entry is a length char followed by its characters.
    private static void decodeStrings25(String string, int key, String[] array, int offset) {
        int mask;
        int length;
        char[] charArray = string.toCharArray();
        int pos = 0;
        while (true) {
            if (pos >= charArray.length) {
                break;
            }
            // The mask repeats every seven characters, so positions 0 and 7 share a mask.
            switch (pos % 7) {
                case 0:
                    mask = 32023;
                    break;
                case 1:
                    mask = 57962;
                    break;
                case 2:
                    mask = 21179;
                    break;
                case 3:
                    mask = 17481;
                    break;
                case 4:
                    mask = 54711;
                    break;
                case 5:
                    mask = 8569;
                    break;
                default:
                    mask = 17117;
                    break;
            }
            // Compound ^= narrows the int result back to char, keeping its low 16 bits.
            charArray[pos] ^= key ^ mask;
            pos++;
        }
        int index = 0;
        int slot = offset;
        // Entries fill consecutive slots from offset, so the array needs one slot per entry, and
        // each length must fit the remaining chars or an index exception is thrown.
        while (index < charArray.length) {
            length = charArray[index++];
            array[slot] = new String(charArray, index, length).intern();
            slot++;
            index += length;
        }
    }
}
