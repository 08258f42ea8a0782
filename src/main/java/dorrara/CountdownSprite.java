/*
 * A map creature of type 10 that counts down minutes and seconds from a given total and shows the
 * time left above an optional MapObject. The constructor and update set position, name and timer,
 * and keep the sprite field in step with Game.instance.mapObjects by adding or removing the object
 * there. Each tick recomputes the seconds left from the wall clock and rebuilds the label. render
 * draws a status image, then the label box, then a bobbing overlay. The label appears only while a
 * sprite exists and minutes is zero or more.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class CountdownSprite extends Creature {

    /**
     * Attached map object; null while the last lifeTicks was negative, and then no time label is
     * drawn.
     */
    public MapObject sprite;
    /**
     * Whole minutes left; it becomes -1 when the last minute runs out, which stops the label.
     */
    private int minutes;
    private int seconds;
    /**
     * Wall-clock time in milliseconds from which the current minute's seconds are counted; reset
     * at each minute rollover.
     */
    private long startTime;
    private byte secondsLeft;
    private byte fontIndex;
    public boolean active;
    /** The post's number, which the server gives and its confirm command (ConfirmAction3) sends back. */
    public int value;
    private String label;

    public CountdownSprite(int objectId, int lifeTicks, int x, int y, String text, int imageId,
                           int totalSec, boolean active, byte offsetY, byte fontIndex) {
        this.minutes = 0;
        this.startTime = 0L;
        this.label = "";
        this.objectId = (short) objectId;
        this.idX = (short) x;
        this.idY = (short) y;
        this.type = 10;
        this.name = text;
        // Splits the total, e.g. 125 seconds gives 2 minutes and 5 seconds.
        this.minutes = totalSec / 60;
        this.seconds = totalSec % 60;
        this.sprite = null;
        this.active = active;
        this.startTime = System.currentTimeMillis();
        this.fontIndex = fontIndex;
        // With lifeTicks of -1 or less no sprite is made; otherwise it is placed 16 pixels right
        // of x and 16 plus offsetY below y, and added to the shared map object list.
        if (lifeTicks > -1) {
            this.sprite = new MapObject(lifeTicks, x + 16, y + 16 + offsetY, imageId);
            Game.instance.mapObjects.addElement(this.sprite);
        }
    }

    public final void update(int objectId, int lifeTicks, int x, int y, String text,
                             int imageId, int totalSec, boolean active, byte offsetY, byte fontIndex) {
        this.objectId = (short) objectId;
        this.idX = (short) x;
        this.idY = (short) y;
        this.type = 10;
        this.name = text;
        this.minutes = totalSec / 60;
        this.seconds = totalSec % 60;
        this.active = active;
        this.startTime = System.currentTimeMillis();
        this.fontIndex = fontIndex;
        if (lifeTicks > -1) {
            // Reuses the existing sprite, resetting its cachedHeight to 1 and its life and image
            // without moving it, so offsetY only matters when a sprite is created.
            if (this.sprite != null) {
                this.sprite.cachedHeight = 1;
                this.sprite.lifeTicks = (short) lifeTicks;
                this.sprite.imageId = (byte) imageId;
            } else {
                this.sprite = new MapObject(lifeTicks, x + 16, y + 16 + offsetY, imageId);
                Game.instance.mapObjects.addElement(this.sprite);
            }
        } else if (this.sprite != null) {
            Game.instance.mapObjects.removeElement(this.sprite);
            this.sprite = null;
        }
    }

    /**
     * The status image is slot 0 when active without a sprite, 2 when active with one, and 1 when
     * inactive; it is drawn even when not visible.
     */
    @Override
    public final void render(Graphics g) {
        if (GameAssets.digitImages != null) {
            if (this.active) {
                if (this.sprite == null) {
                    g.drawImage(GameAssets.digitImages[0], (int) this.idX, (int) this.idY, 0);
                } else {
                    g.drawImage(GameAssets.digitImages[2], (int) this.idX, (int) this.idY, 0);
                }
            } else {
                g.drawImage(GameAssets.digitImages[1], (int) this.idX, (int) this.idY, 0);
            }
        }
        if (!this.visible) {
            return;
        }
        // The box is centred 16 pixels right of idX and sized to the text: a label 20 pixels wide
        // gives a box starting at idX + 3, 25 wide and 14 high, raised cachedHeight + 15 above
        // idY.
        if (this.minutes > -1 && this.sprite != null) {
            BitmapFont font = BitmapFont.smallFontArray[(int) this.fontIndex];
            int width = font.getWidth(this.label);
            g.setColor(1593912);
            g.fillRect((int) this.idX + 16 - width / 2 - 3,
                       (int) this.idY - (this.sprite == null ? 8 : this.sprite.cachedHeight + 15), width + 5, 14);
            g.setColor(16772608);
            g.drawRect((int) this.idX + 16 - width / 2 - 3,
                       (int) this.idY - (this.sprite == null ? 8 : this.sprite.cachedHeight + 15), width + 5, 14);
            font.drawString(g, this.label, (int) this.idX + 16,
                  (int) this.idY - (this.sprite == null ? 8 : this.sprite.cachedHeight + 15), 2);
        }
        // Game.frameCount % 8 shifts the overlay down 0 to 7 pixels in a repeating cycle.
        if (BouncingLabel.overlay != null) {
            BouncingLabel.overlay.draw(0, (int) this.idX + 16,
                                    (int) this.idY - (this.sprite == null ? 8 : this.sprite.cachedHeight) + Game.frameCount % 8, 0, 33, g);
        }
    }

    private static final String[] strings = new String[2];

    // Decodes the packed string table into the given array, starting at the given slot
    private static void initStrings(String pkg, int seed, String[] table, int start) {
        // Each char is XORed with seed ^ a mask picked by its index mod 7, and the result is read
        // as length-prefixed runs: one char holds a length n, the next n chars become a string
        // interned into the next slot, so the table needs room for every run.
        char[] data = pkg.toCharArray();
        for (int idx = 0; idx < data.length; idx++) {
            int mask;
            switch (idx % 7) {
                case 0: mask = 63665; break;
                case 1: mask = 44547; break;
                case 2: mask = 30412; break;
                case 3: mask = 47581; break;
                case 4: mask = 50764; break;
                case 5: mask = 32081; break;
                default: mask = 37282; break;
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

    /**
     * Returns 1 through 5 unchanged and 0 otherwise.
     */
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
        initStrings("", 54981, strings, 0);
        int v = 15345 << 16 | 17080;
    }

    /**
     * Ignores movement; position changes only through the constructor and update.
     */
    @Override
    public final void onMove(short dx, short dy) {
    }

    @Override
    public final void tick() {
        // Whole seconds elapsed since startTime are taken off seconds; e.g. seconds 5 with 6.2 s
        // elapsed gives -1.
        this.secondsLeft = (byte)(this.seconds - (System.currentTimeMillis() - this.startTime) / 1000L);
        // A negative result spends a minute and starts a fresh 59-second count from now; past
        // minute 0 this leaves minutes at -1.
        if (this.secondsLeft < 0) {
            this.minutes = this.minutes - 1;
            this.startTime = System.currentTimeMillis();
            this.secondsLeft = (byte) (this.seconds = 59);
        }
        // strings[0] is prepended to values under 10 and strings[1] joins minutes and seconds.
        if (this.visible && this.minutes > -1 && this.sprite != null) {
            this.label = (this.minutes < 10 ? strings[0] + this.minutes : String.valueOf(this.minutes))
                        + strings[1]
                        + (this.secondsLeft < 10 ? strings[0] + this.secondsLeft : String.valueOf(this.secondsLeft));
        }
        // The base creature tick runs after the countdown update.
        super.tick();
    }
}
