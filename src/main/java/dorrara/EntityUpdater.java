/*
 * Advances a sprite's action animation one step per call, after the base update. While actionState
 * is non-zero, a frame counter picks the animation frame and speed. Frame 8 applies the hit to the
 * target: effects, knockback or special reaction, damage text and a name from
 * SoundEffect.soundNames. Frame 15 ends the action by clearing actionState.
 */
package dorrara;

public final class EntityUpdater extends SpriteLogic {
    @Override
    public final void updateSprite(Sprite context) {
        super.updateSprite(context);
        if (context.actionState == 0) {
            return;
        }
        // Frame 15 ends the action; the increment at the bottom still runs, so frame is left at 1.
        if (context.frame == 15) {
            context.actionState = ((byte) 0);
            context.frame = 0;
            context.animFrame = 0;
        } else if (context.frame == 12 || context.frame == 11 || context.frame == 13 || context.frame == 14) {
            context.animSpeed = ((byte) 5);
            context.animFrame = ((short) 7);
        } else if (context.frame == 10 || context.frame == 9) {
            context.animSpeed = ((byte) 5);
            context.animFrame = ((short) 6);
        } else if (context.frame == 8 || context.frame == 7) {
            context.animSpeed = ((byte) 4);
            context.animFrame = ((short) 5);
        } else {
            context.animSpeed = ((byte) 4);
            context.animFrame = ((short) 4);
        }
        // The hit lands once per action, on frame 8.
        if (context.frame == 8) {
            if (context.target != null) {
                // Only targets of type 1 are cast to Monster; effectType 0 knocks back and 2
                // triggers the special hit, each with its own overlay.
                if (context.target.type == 1) {
                    if (context.effectType == 0) {
                        EffectList.addOverlay(context.target.idX, context.target.idY - 10, 11);
                        ((Monster) context.target).knockBackFrom(context);
                    } else if (context.effectType == 2) {
                        EffectList.addOverlay(context.target.idX, context.target.idY - 10, 12);
                        ((Monster) context.target).onSpecialHit();
                    }
                }
                // Every target gets phaseTicks 2, whatever its type.
                context.target.phaseTicks = 2;
            }
            if (context.effectType != 1 && context.target != null) {
                EffectList.addEffect(context.target.idX, context.target.idY - 10, 13);
            }
            // Damage text is shown for any damage except 0 and 2000000.
            if (context.damage != 0 && context.damage != 2000000 && context.target != null) {
                Game.instance.addFloatingText(strings[0] + context.damage, 0, context.target.idX, context.target.idY - 15, -1, -2);
            }
            // effectType indexes SoundEffect.soundNames, so the length check guards the lookup,
            // and 0 shows no name.
            if (context.effectType != 0 && context.effectType < SoundEffect.soundNames.length && context.target != null) {
                Game.instance.addFloatingText(SoundEffect.soundNames[context.effectType], 0, context.target.idX, context.target.idY - 15, 2, -2);
            }
        }
        context.frame = ((short) (context.frame + 1));
    }

    private static final String[] strings = new String[1];

    // Decodes the packed string table into the given array, starting at the given slot
    private static void initStrings(String pkg, int seed, String[] table, int start) {
        // Each char is XORed with seed ^ a mask chosen by index mod 7, then read as runs where one
        // char gives a length and that many following chars become an interned string in the next
        // slot.
        char[] data = pkg.toCharArray();
        for (int idx = 0; idx < data.length; idx++) {
            int mask;
            switch (idx % 7) {
                case 0: mask = 47580; break;
                case 1: mask = 58381; break;
                case 2: mask = 24925; break;
                case 3: mask = 13966; break;
                case 4: mask = 52762; break;
                case 5: mask = 25017; break;
                default: mask = 16357; break;
            }
            data[idx] ^= (seed ^ mask);
        }
        int cursor = 0;
        int slot = start;
        while (cursor < data.length) {
            int len = data[cursor++];
            String s = new String(data, cursor, len);
            table[slot++] = s.intern();
            cursor += len;
        }
    }

    private static int mapIndex(int idx) {
        switch (idx) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    static {
        initStrings("", 28065, strings, 0);
        int v = 13982 << 16 | 17838;
    }
}
