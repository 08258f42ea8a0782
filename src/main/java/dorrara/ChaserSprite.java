/*
 * Animates an effect that flies along a circular arc from (toX, toY) to (fromX, fromY), then
 * spawns impact effects at the end point and removes itself from EffectList.overlays. The
 * constructor precomputes the arc's centre, radius, start angle and end angle. update advances the
 * angle each tick and places the sprite on the circle. paint also draws a second image moving
 * straight along the chord while the sprite follows the arc. Type 1 keeps x fixed, plays no sound
 * and uses its own images and effects.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ChaserSprite extends AnimatedSprite10 {
    private short targetY;
    private short heading;
    private short radius;
    private short baseAngle;
    /**
     * Holds an angle, not a length: the angle from the arc centre to the end point, which update
     * compares with heading to detect arrival.
     */
    private short distance;
    private short originY;
    /**
     * Either +1 or -1; the same sign picks the side of the chord the centre lies on and the
     * direction the angle moves each tick.
     */
    private short turn;
    private short targetX;
    private short originX;
    /**
     * Degrees the heading advances per tick; starts at 10 and is lowered in update when one step
     * moves the sprite more than 10 units.
     */
    private short speed;
    private int prevY;
    private int prevX;
    private int kind;
    /**
     * Frame counters for the three jittered cells drawn in paint; starting at 0, 2 and 4 keeps the
     * cells out of step, and each cycles through 0 to 4.
     */
    private int[] frames7 = {0, 2, 4};
    private static final String[] strings = new String[2];
    private short startY;
    private short startX;

    public ChaserSprite(final int fromX, final int fromY, final int toX, final int toY, final int kind) {
        this.speed = 10;
        this.kind = kind;
        if (fromX < toX) {
            this.turn = 1;
        }
        else {
            this.turn = -1;
        }
        this.startX = (short)fromX;
        this.startY = (short)fromY;
        this.posX = (this.originX = (short)toX);
        this.posY = (this.originY = (short)toY);
        // Angle from the starting point toward the end point, with y negated so that smaller
        // screen y counts as upward, matching the negated sin used for y offsets; it is kept as
        // baseAngle for paint.
        this.heading = (short)TrigMath.atan2(fromX - toX, -(fromY - toY));
        this.baseAngle = this.heading;
        final int dist = TrigMath.distance(fromX, fromY, toX, toY);
        // Half the distance along heading gives the chord's midpoint relative to (toX, toY); the
        // >> 10 drops the fixed-point scale of the cos and sin results.
        final int midX = dist / 2 * TrigMath.cos(TrigMath.normalizeAngle(this.heading)) >> 10;
        final int midY = -(dist / 2 * TrigMath.sin(TrigMath.normalizeAngle(this.heading))) >> 10;
        // perpendicular to the flight line, on the turning side
        final int normalAngle = TrigMath.normalizeAngle(this.heading + 90 * this.turn);
        final int third = dist / 3;
        int bend;
        // bend is half the angle between the chord and the nearest vertical (90 or 270), so
        // near-vertical flights get a longer arm and a deeper arc.
        if (this.baseAngle < 180) {
            bend = TrigMath.abs(this.baseAngle - 90) / 2;
        }
        else {
            bend = TrigMath.abs(this.baseAngle - 270) / 2;
        }
        // Example: dist 300 with baseAngle 90 gives bend 0 and arm 100 + 45 = 145; baseAngle 0
        // gives bend 45 and arm 100.
        final int arm = third + (45 - bend);
        final int armX = arm * TrigMath.cos(TrigMath.normalizeAngle(normalAngle)) >> 10;
        final int armY = -(arm * TrigMath.sin(TrigMath.normalizeAngle(normalAngle))) >> 10;
        this.targetX = (short)(toX + midX + armX);
        this.targetY = (short)(toY + midY + armY);
        // The sprite starts on the circle, so the radius is the centre-to-start distance; heading
        // then becomes the start's angle about the centre, and distance becomes the end's angle.
        this.radius = (short)TrigMath.distance(this.targetX, this.targetY, toX, toY);
        this.heading = (short)TrigMath.atan2(toX - this.targetX, -(toY - this.targetY));
        this.distance = (short)TrigMath.atan2(fromX - this.targetX, -(fromY - this.targetY));
    }

    @Override
    public final void update() {
        // The position is recomputed from the centre and the new angle each tick, not by adding to
        // the previous position.
        this.heading = (short)TrigMath.normalizeAngle(this.heading + this.speed * this.turn);
        final int offsetX = this.radius * TrigMath.cos(TrigMath.normalizeAngle(this.heading)) >> 10;
        final int offsetY = -(this.radius * TrigMath.sin(TrigMath.normalizeAngle(this.heading))) >> 10;
        this.prevX = this.posX;
        this.prevY = this.posY;
        if (this.type != 1) {
            this.posX = this.targetX + offsetX;
        }
        this.posY = this.targetY + offsetY;
        final int moved = TrigMath.distance(this.prevX, this.prevY, this.posX, this.posY);
        if (moved > 10) {
            // A 17-unit step gives 10 - 7 / 2 = 7; speed keeps that value until another step over
            // 10 changes it.
            this.speed = (short)(10 - moved % 10 / 2);
        }
        if (TrigMath.abs(this.heading - this.distance) < this.speed) {
            if (this.type != 1) {
                if (this.kind != 0) {
                    // The sound name is strings[0] followed by kind, or strings[1] when kind is 0,
                    // played 45 units above the end point.
                    Game.sound.playSound(ChaserSprite.strings[0] + this.kind, 0, this.startX, this.startY - 45, 1, -2);
                }
                else {
                    Game.sound.playSound(ChaserSprite.strings[1], 0, this.startX, this.startY - 45, 1, -2);
                }
            }
            EffectList.addOverlay(this.startX, this.startY - 10, 12);
            if (this.type == 1) {
                final ParticleEmitter particleEmitter = new ParticleEmitter(this.startX, this.startY, 28, 3, 32, 31, false, true);
                EffectList.overlays.addElement(particleEmitter);
                EffectList.addOverlay(this.startX, this.startY, 48);
            }
            else {
                final ParticleEmitter particleEmitter2 = new ParticleEmitter(this.startX, this.startY, 28, 3, 32, 31, false, false);
                EffectList.effects.addElement(particleEmitter2);
            }
            EffectList.overlays.removeElement(this);
            if (this.type == 1) {
                EffectList.effects.addElement(new ParticleBurst(this.startX, this.startY, null));
            }
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        // The chord image sits along baseAngle from the start, as far as the sprite's
        // straight-line distance from the start, so it meets the sprite at both ends of the
        // flight.
        final int dist = TrigMath.distance(this.originX, this.originY, this.posX, this.posY);
        final int offsetX = dist * TrigMath.cos(TrigMath.normalizeAngle(this.baseAngle)) >> 10;
        final int offsetY = -(dist * TrigMath.sin(TrigMath.normalizeAngle(this.baseAngle))) >> 10;
        // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, centring the image on the point.
        graphics.drawImage(GameAssets.bgImage, this.originX + offsetX, this.originY + offsetY, 3);
        if (this.type == 1) {
            graphics.drawImage(GameAssets.hudImage, this.posX, this.posY, 3);
        }
        else {
            for (int i = 0; i < 3; ++i) {
                // Each cell is the 14x14 region at x = frame * 14 of image 4, drawn at a fresh
                // random offset on every paint.
                GameAssets.drawCell(graphics, 4, 0, this.frames7[i] * 14, 14, 14, this.posX + GameAssets.randomInt(10) - 5, this.posY + GameAssets.randomInt(10) - 10, 3);
                final int[] frames7 = this.frames7;
                frames7[i] += 1;
                if (this.frames7[i] >= 5) {
                    this.frames7[i] = 0;
                }
            }
        }
    }

    private static int constantFor(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }

    // XOR-decodes the packed data, then splits it into length-prefixed strings
    private static void decodeStrings(final String encoded, final int mask, final String[] output, final int startIndex) {
        final char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; ++i) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 0x9e59;
                    break;
                }
                case 1: {
                    key = 0x7e31;
                    break;
                }
                case 2: {
                    key = 0x90ef;
                    break;
                }
                case 3: {
                    key = 0x92ba;
                    break;
                }
                case 4: {
                    key = 0x42c3;
                    break;
                }
                case 5: {
                    key = 0x2d6f;
                    break;
                }
                default: {
                    key = 0x3e8b;
                    break;
                }
            }
            // Each char is XORed with the mask combined with one of seven keys picked by its index
            // mod 7.
            data[i] = (char)(data[i] ^ (mask ^ key));
        }
        int pos = 0;
        int index = startIndex;
        while (pos < data.length) {
            // Each entry is one length char followed by that many chars; entries fill consecutive
            // slots from startIndex until the data runs out.
            final int len = data[pos++];
            output[index] = new String(data, pos, len).intern();
            pos += len;
            ++index;
        }
    }

    static {
        // Runs at class initialisation, so strings is filled before update can read strings[0] or
        // strings[1].
        decodeStrings("", 14151, ChaserSprite.strings, 0);
        int entropy = 0x4b3a << 16 | 0xf64;
    }
}
