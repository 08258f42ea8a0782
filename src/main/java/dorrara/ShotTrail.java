/*
 * Projectile effect driven by update once per tick. After a start delay, a sprite rises from 30
 * pixels below the origin to 60 pixels above it. A second sprite then steps along a straight path,
 * precomputed by the constructor, to the target. At the end an impact effect is added, the shot is
 * flagged finished, and the target's hit points may appear as floating text. paint draws only what
 * the current phase shows.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShotTrail extends AnimatedSprite10
{
    /**
     * Offset from the path start (posX, restY) to the target, used to spread the path points.
     */
    private int dx;
    private int dy;
    /**
     * Height where the rise stops; it is also the y of the first path point.
     */
    private int restY;
    private int[] pathX;
    private int[] pathY;
    /**
     * Index into pathX/pathY of the point being drawn.
     */
    private int step;
    private int targetX;
    private int targetY;
    /**
     * Tile id of the path sprite, and also its column in SpriteEffect2.typeTable for the frame
     * size.
     */
    private int frame3;
    private byte animY;
    private byte animX;
    private short spriteId;

    /**
     * Phase counter: it stays 0 during the rise, then goes up by one per tick and stops at 7.
     */
    private int type;
    /**
     * Ticks left before anything moves or draws; it counts down to -1 and stops there.
     */
    private int delay2;
    private Actor target2 = null;
    private boolean visible;

    private static final String[] stringTable = new String[1];

    static
    {
        decodeStrings("", 8466, stringTable, 0);
    }

    public ShotTrail(int fromX, int fromY, int toX, int toY, Actor target, int delay)
    {
        this.target2 = target;
        this.posX = fromX;
        this.posY = fromY + 30;
        this.targetX = toX;
        this.targetY = toY;
        this.frame3 = 15;
        this.restY = fromY - 60;
        this.delay2 = delay;

        this.dx = this.targetX - this.posX;
        this.dy = this.targetY - this.restY;

        // One path point per 20 pixels of Manhattan distance, with at least 2; for example dx 50
        // and dy -90 gives 140/20 = 7 points.
        int steps = (Math.abs(this.dx) + Math.abs(this.dy)) / 20;
        if (steps < 2) {
            steps = 2;
        }

        this.pathX = new int[steps];
        this.pathY = new int[steps];

        for (int i = 0; i < steps; i++) {
            // Integer division truncates, so with dx 50 and 7 steps point 3 lies at +21. The last
            // point stops short of the target until update pins it there.
            this.pathX[i] = this.posX + i * this.dx / steps;
            this.pathY[i] = this.restY + i * this.dy / steps;
        }

        this.spriteId = 55;
    }

    @Override
    public final void paint(Graphics g)
    {
        if (this.delay2 < 0)
        {
            Image sprite;
            // The rising sprite is drawn only while it is still below restY; its image holds two
            // frames stacked vertically, and animX picks the half.
            if (this.posY > this.restY && (sprite = GameAssets.getCellImage(this.spriteId)) != null) {
                g.drawRegion(sprite, 0, this.animX * sprite.getHeight() / 2, sprite.getWidth(), sprite.getHeight() / 2, 0, this.posX, this.posY, 3);
            }
            if (this.visible && (sprite = GameAssets.getTileImage(this.frame3)) != null)
            {
                // Row 0 of typeTable gives the frame width and row 1 gives its height; animY picks
                // one of three stacked frames, and anchor 3 centres the image on the path point.
                g.drawRegion(sprite, 0, this.animY * SpriteEffect2.typeTable[1][this.frame3], SpriteEffect2.typeTable[0][this.frame3], SpriteEffect2.typeTable[1][this.frame3], 0, this.pathX[this.step], this.pathY[this.step], 3);
            }
        }
    }

    @Override
    public final void update()
    {
        // Both frame counters advance on every tick, even while the delay runs.
        this.animY = (byte) ((this.animY + 1) % 3);
        this.animX = (byte) ((this.animX + 1) % 2);

        if (this.delay2 >= 0) {
            this.delay2 -= 1;
        }
        if (this.delay2 < 0)
        {
            if (this.posY > this.restY) {
                // The sprite rises 10 pixels per tick, so the 90-pixel rise from fromY+30 to
                // fromY-60 takes 9 ticks.
                this.posY -= 10;
            }
            if (this.posY <= this.restY && this.type <= 6) {
                this.type += 1;
            }
            // type equals 2 for exactly one tick, so the overlay is added once.
            if (this.type == 2) {
                EffectList.addOverlay(this.posX, this.posY, 54);
            }
            if (this.type >= 6 && !this.visible) {
                this.visible = true;
            }

            // Stepping starts when type reaches 7, one tick after the path sprite became visible
            // at 6.
            if (this.type > 6 && this.step < this.pathX.length) {
                this.step += 1;
            }
            if (this.step >= this.pathX.length)
            {
                // The step is clamped to the last index, and that point is pinned to the exact
                // target before the hit is resolved.
                this.step = this.pathX.length - 1;

                this.pathX[this.step] = this.targetX;
                this.pathY[this.step] = this.targetY;
                EffectList.addEffect(this.targetX, this.targetY, 53);
                this.finished = true;
                // No text is shown when hit points are 0 or 2000000; the text sits 15 pixels above
                // the target's hitWindow offset.
                if (this.target2 != null && this.target2.hitPoints != 0 && this.target2.hitPoints != 2000000) {
                    Game.textEffects.add(stringTable[0] + this.target2.hitPoints, 0, this.target2.idX, this.target2.idY + this.target2.hitWindow - 15, 1, -2);
                }
            }
        }
    }

    // Decodes a packed string table: every char is XOR-ed with a position-dependent mask,
    // then the result is split into length-prefixed strings.
    private static void decodeStrings(String packed, int key, String[] table, int start)
    {
        char[] chars = packed.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // Same period-7 mask scheme with a different key and masks; position 9 shares the mask
            // of position 2.
            switch (i % 7)
            {
                case 0:
                    mask = 44347;
                    break;
                case 1:
                    mask = 59568;
                    break;
                case 2:
                    mask = 47294;
                    break;
                case 3:
                    mask = 46045;
                    break;
                case 4:
                    mask = 48336;
                    break;
                case 5:
                    mask = 28337;
                    break;
                default:
                    mask = 48239;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < chars.length)
        {
            // Each entry starts with a length char, and the next length chars form the interned
            // string.
            char length = chars[pos];
            pos++;
            table[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
