/*
 * Adds hit feedback on top of the base sprite logic. After the base update, a sprite with non-zero
 * activeState runs the death update and counts its action up by one each tick. On the tick where
 * action equals 3, its target, if any, is given an animation tick, an overlay effect and a
 * floating damage number. Monsters get no extra logic here.
 */
package dorrara;

public final class SpriteUpdater extends SpriteLogic {
    private static final String[] stringTable = new String[1];

    @Override
    public final void updateMonster(final Monster monster) {
    }

    @Override
    public final void updateSprite(final Sprite sprite) {
        super.updateSprite(sprite);
        if (sprite.activeState != 0) {
            SpriteLogic.updateDeath(sprite);
            if (sprite.action == 3) {
                if (sprite.target != null) {
                    // 0x1A7 ^ 0x1A6 is 1, and the cast relies on targets of kind 1 being Monster
                    // instances.
                    if (sprite.target.kind == (0x1A7 ^ 0x1A6)) {
                        ((Monster)sprite.target).resetSpeed();
                    }
                    sprite.target.animTick = 2;
                    // The overlay is placed 10 above the target's position, and the damage text
                    // further on is placed 15 above.
                    EffectList.addOverlay(sprite.target.idX, sprite.target.idY - 10, 3);
                }
                // A damageValue of exactly 2000000 shows no number; otherwise the text is the
                // first table entry followed by the value, with second argument 154 ^ 154 = 0.
                if (sprite.damageValue != 2000000 && sprite.target != null) {
                    Game.view.showText(SpriteUpdater.stringTable[0] + sprite.damageValue, 154 ^ 154, sprite.target.idX, sprite.target.idY - 15, -1, -2);
                }
            }
            // The increment comes after the check, so the effects fire on the tick that reads 3,
            // not on the tick that sets it.
            sprite.action += 1;
        }
    }

    // Unmasks the characters, then splits them into length-prefixed strings.
    private static void decodeStrings(final String s, final int n, final String[] array, final int n2) {
        final char[] charArray = s.toCharArray();
        for (int i = 1043 - 1043; i < charArray.length; ++i) {
            int n3;
            switch (i % 7) {
                case 0: {
                    n3 = 55483;
                    break;
                }
                case 1: {
                    n3 = 5794;
                    break;
                }
                case 2: {
                    n3 = 57573;
                    break;
                }
                case 3: {
                    n3 = 24470;
                    break;
                }
                case 4: {
                    n3 = 60790;
                    break;
                }
                case 5: {
                    n3 = 49886;
                    break;
                }
                default: {
                    n3 = 33670;
                    break;
                }
            }
            charArray[i] ^= (n ^ n3);
        }
        int n11 = 0;
        int j = n2;
        while (n11 < charArray.length) {
            final char n12 = charArray[n11];
            ++n11;
            array[j] = new String(charArray, n11, n12).intern();
            n11 += n12;
            ++j;
        }
    }

    static {
        decodeStrings("", 54923, SpriteUpdater.stringTable, 0);
        final int n2 = 8406 << 16 | 12301;
    }
}
