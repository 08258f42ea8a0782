/*
 * Animates a projectile that spawns 100 pixels left of and 200 above a target point and homes in
 * on it with growing speed. Each update adds one to speed and steps along the angle toward the
 * target. On arrival it shows an optional value label, removes itself from EffectList.overlays and
 * starts a particle burst at the target. paint only draws the projectile and advances its
 * two-frame animation.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class HomingMissile extends AnimatedSprite10 {
    /**
     * Target point; the missile's own position lives in posX and posY.
     */
    private int startX;
    private int startY;
    private int speed;
    /**
     * Number appended to the arrival text; the value 2000000 suppresses the text.
     */
    private int effectId;
    private byte frame4;

    public HomingMissile(int x, int y, int i) {
        startX = x;
        this.startY = y;
        posX = x - 100;
        posY = y - 200;
        speed = 1;
        effectId = i;
    }

    @Override
    public final void update() {
        speed += 1;
        EffectList.addOverlay(posX, posY, 32);
        int angle = TrigMath.atan2(startX - posX, -(startY - posY));
        // The product is shifted right by 10, dividing it by 1024, so TrigMath's cos and sin
        // results are treated as scaled by 1024. With speed 5 and a cos of 1024, dx is 5.
        int dx = speed * TrigMath.cos(angle) >> 10;
        int dy = -(speed * TrigMath.sin(angle)) >> 10;
        posX += dx;
        posY += dy;
        // Arrival counts once the target lies within one step at the current speed.
        if (TrigMath.distance(posX, posY, startX, startY) <= speed) {
            if (effectId != 2000000) {
                Game.world.showText(strings[0] + effectId, 0, posX, posY - 15, 1, -2);
            }
            EffectList.overlays.removeElement(this);
            ParticleEmitter emitter = new ParticleEmitter(startX, startY, 28, 3, 32, 31, false, false);
            EffectList.effects.addElement(emitter);
        }
    }

    @Override
    public final void paint(Graphics g) {
        // frame4 runs from 0 to 5, so frame4 / 3 picks source x 0 or 20, and each of the two
        // 20-pixel frames shows for three paints.
        GameAssets.drawCell(g, 31, 0, frame4 / 3 * 20, 20, 20, posX, posY, 3);
        frame4 += 1;
        if (frame4 >= 6) {
            frame4 = 0;
        }
    }
    /**
     * Returns index for 1 through 5 and 0 otherwise.
     */
    private static int lookupSpeed(int index) {
        switch (index) {
            case 1:
                return 0x26c ^ 0x26d;
            case 2:
                return 2;
            case 3:
                return 0x379 ^ 0x37b ^ 1;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    // Unpacks length-prefixed strings, XOR-masked per position, into out starting at offset.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] cs = data.toCharArray();
        for (int i2 = 0; i2 < cs.length; i2++) {
            int mask;
            switch (i2 % 7) {
                case 0:
                    mask = 31947;
                    break;
                case 1:
                    mask = 19638;
                    break;
                case 2:
                    mask = 2105;
                    break;
                case 3:
                    mask = 7696;
                    break;
                case 4:
                    mask = 23403;
                    break;
                case 5:
                    mask = 11523;
                    break;
                default:
                    mask = 24351;
                    break;
            }
            cs[i2] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        while (pos < cs.length) {
            char length = cs[pos];
            pos++;
            out[slot] = new String(cs, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    private static final String[] strings = new String[1];
	static {
		decodeStrings("", 41008, strings, 0);
		int i = 20012 << 16 | 17024;
	}
}
