/*
 * A short-lived beam effect drawn as a bundle of parallel coloured lines with a white core between
 * a start and an end point. The three constructors set thickness, fade delay and an optional
 * startup lifetime; the attacker-to-target one also resets the target's speed and adds a hit
 * overlay and damage text. tick counts lifetime and delay down, then thins the beam by one per
 * tick. activate also thins it and removes it from the world effect list and the overlay list once
 * thickness reaches zero. paint draws only after lifetime has dropped below zero.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class LaserBeam extends Component {

    private int angle;
    private int thickness;
    private int startX;
    private int startY;
    private int deltaX;
    private int deltaY;
    /**
     * Ticks before the beam starts thinning.
     */
    private int delay;
    /**
     * While zero or more the beam is not painted; the default -1 shows it at once.
     */
    private int lifetime;
    public int endX;
    public int endY;
    private int[] colors;
    /**
     * Index into colors, so it must be 0 to 2.
     */
    private int colorIndex;

    /**
     * Thin beam: 2 wide, thinning after 40 ticks.
     */
    public LaserBeam(int sx, int sy, int ex, int ey, int ignoredType, int ignoredValue) {
        this.lifetime = -1;
        this.colors = new int[]{16741818, 8388469, 7710463};
        this.colorIndex = 0;
        this.startX = sx;
        this.startY = sy;
        this.endX = ex;
        this.endY = ey;
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
        this.angle = TrigMath.atan2(this.deltaX, this.deltaY);
        this.thickness = 2;
        this.delay = 40;
    }

    /**
     * Beam from the attacker's position plus the offset to 28 pixels above the target, 6 wide in
     * the given colour; overlay and damage text are placed relative to the target's hitWindow.
     */
    public LaserBeam(Actor attacker, Actor target, int offsetX, int offsetY, int damage, int colorIndex) {
        this.lifetime = -1;
        this.colors = new int[]{16741818, 8388469, 7710463};
        this.colorIndex = 0;
        this.startX = attacker.idX + offsetX;
        this.startY = attacker.idY + offsetY;
        this.endX = target.idX;
        this.endY = target.idY - 28;
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
        this.angle = TrigMath.atan2(this.deltaX, this.deltaY);
        this.thickness = 6;
        this.colorIndex = colorIndex;
        target.resetSpeed();
        EffectList.addOverlay(target.idX, target.idY + target.hitWindow - 10, 11);
        Game.world.addFloatingText(strings[0] + damage, 0, target.idX, target.idY + target.hitWindow - 15, 1, -2);
    }

    /**
     * Like the first constructor but 3 wide, thinning after 100 ticks and hidden for duration + 1
     * ticks: with duration 5, lifetime reaches -1 and the beam is first painted after 6 ticks.
     */
    public LaserBeam(int sx, int sy, int ex, int ey, int ignoredType, int ignoredValue, int duration) {
        this.lifetime = -1;
        this.colors = new int[]{16741818, 8388469, 7710463};
        this.colorIndex = 0;
        this.startX = sx;
        this.startY = sy;
        this.endX = ex;
        this.endY = ey;
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
        this.angle = TrigMath.atan2(this.deltaX, this.deltaY);
        this.thickness = 3;
        this.delay = 100;
        this.lifetime = duration;
    }

    public final void tick() {
        if (this.lifetime >= 0) {
            --this.lifetime;
        }
        if (this.delay >= 0) {
            --this.delay;
        }
        // From the tick where delay reaches 0, the beam loses one unit of thickness per tick.
        if (this.delay <= 0) {
            this.thickness -= 1;
        }
        if (this.thickness <= 0) {
            this.enabled = ((642 - 354) > (804 - 535));
        }
    }

    @Override
    public final void paint(Graphics g) {
        if (this.lifetime >= 0) {
            return;
        }
        // Inside 60 to 120 or 240 to 300 the copies are offset along x, otherwise along y.
        // Thickness 6 draws colour lines at offsets -5 to 5 and white lines at -2 to 2 on top.
        if ((this.angle > 60 && this.angle < 120) || (this.angle > 240 && this.angle < 300)) {
            g.setColor(this.colors[this.colorIndex]);
            int i = 0;
            while (i < this.thickness) {
                g.drawLine(this.startX + i, this.startY, this.startX + i + this.deltaX, this.startY + this.deltaY);
                g.drawLine(this.startX - i, this.startY, this.startX - i + this.deltaX, this.startY + this.deltaY);
                ++i;
            }
            g.setColor(16777215);
            int i2 = 0;
            while (i2 < this.thickness / 2) {
                g.drawLine(this.startX + i2, this.startY, this.startX + i2 + this.deltaX, this.startY + this.deltaY);
                g.drawLine(this.startX - i2, this.startY, this.startX - i2 + this.deltaX, this.startY + this.deltaY);
                ++i2;
            }
        } else {
            g.setColor(this.colors[this.colorIndex]);
            int i3 = 0;
            while (i3 < this.thickness) {
                g.drawLine(this.startX, this.startY + i3, this.startX + this.deltaX, this.startY + this.deltaY + i3);
                g.drawLine(this.startX, this.startY - i3, this.startX + this.deltaX, this.startY + this.deltaY - i3);
                ++i3;
            }
            g.setColor(16777215);
            int i4 = 0;
            while (i4 < this.thickness / 2) {
                g.drawLine(this.startX, this.startY + i4, this.startX + this.deltaX, this.startY + this.deltaY + i4);
                g.drawLine(this.startX, this.startY - i4, this.startX + this.deltaX, this.startY + this.deltaY - i4);
                ++i4;
            }
        }
    }

    /**
     * Thins by one more and, at zero or below, removes the beam from whichever of the two lists
     * holds it; the contains checks skip a list that does not hold it.
     */
    @Override
    public final void activate() {
        --this.thickness;
        if (this.thickness > 0) {
            return;
        }
        if (Game.world.effects.contains(this)) {
            Game.world.effects.removeElement(this);
        }
        if (EffectList.overlays.contains(this)) {
            EffectList.overlays.removeElement(this);
        }
    }

    private static final String[] strings = new String[1];

    // Decodes the packed string table into the given array, starting at the given slot
    private static void initStrings(String pkg, int seed, String[] table, int start) {
        char[] data = pkg.toCharArray();
        for (int idx = 0; idx < data.length; idx++) {
            int mask;
            switch (idx % 7) {
                case 0: mask = 47183; break;
                case 1: mask = 38695; break;
                case 2: mask = 54844; break;
                case 3: mask = 14988; break;
                case 4: mask = 9467; break;
                case 5: mask = 45005; break;
                default: mask = 17046; break;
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
        initStrings("", 40010, strings, 0);
        int v = 16974 << 16 | 10601;
    }

    /**
     * Selection and layout callbacks have no effect on a beam.
     */
    @Override
    public final void onSelect(int y) {
    }

    @Override
    public final void layout(int x1, int y1, int x2, int y2, byte kind, Actor source, Actor target) {
    }
}
