/*
 * Shows one shared text panel over the game world. setText wraps the text, removes font-switch
 * prefixes, records a font per line and computes how far the text may scroll. onPause moves a
 * scroll target in 13-pixel line steps on key presses and eases the drawn offset toward it. paint
 * draws only the lines visible at that offset, inside a clipped area below the title.
 * clearInstance drops the cached panel, so the next getInstance call builds a new one with freshly
 * computed size.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

// Scrollable text screen with a title and wrapped lines.
public final class MessageScreen extends BaseScreen3 {
    private static MessageScreen instance;

    // smooth scrolling: target offset, drawn offset, fractional accumulator, last step
    private int targetY;
    private int currentY;
    /**
     * Holds leftover sixteenths of a pixel between easing steps, and the mask with 15 keeps only
     * that remainder.
     */
    private int velocity;
    private int delta;
    /**
     * setText overwrites this, so the initial value matters only if onPause clamps a key press
     * before any text is set.
     */
    private int maxScroll = 10359 - 346 ^ 0xd;
    public String[] lines = null;  // wrapped lines of the text
    private int[] lineFlags;  // per-line font: 0 = menu font, otherwise small font

    private short originX;
    private short originY;
    private short width;
    private short height;
    private static final String[] strings = new String[4];

    static {
        decodeStrings20("", 56983, strings, 0);
        int i = 0x36055169;
    }

    public static MessageScreen getInstance() {
        return (instance == null ? (instance = new MessageScreen()) : instance);
    }

    public MessageScreen() {
        // Margins are 20 px on each side; on a 240x320 screen, width is 200 and height is 280
        // minus pendingAction.
        this.originY = this.originX = (short)20;
        this.width = (short)(Game.screenWidth - (this.originX << 1));
        this.height = (short)(Game.screenHeight - (this.originY << 1) - pendingAction);
        this.leftItem = new MenuItem5(strings[0], new ExitGameTask(this));
        PacketSender.getInstance().sendZeroNoFlush(0);
        Game.onScreenCreated();
    }

    public final void setText(String text) {
        // Wraps at screen width minus 30 using the small font, even for lines later drawn with the
        // menu font.
        this.lines = BitmapFont.smallFontArray[0].wrapText(text, Game.screenWidth - 30);
        int flag = 0;
        this.lineFlags = new int[this.lines.length];

        // a prefix switches the font for its line and the lines after it
        for(int i = 0; i < this.lines.length; ++i) {
            // A line starting with strings[1] switches to flag 0 and one starting with strings[2]
            // to flag 1, and either way its first 3 chars are removed. Lines without a prefix keep
            // the current flag.
            if(strings[1] != null && this.lines[i].startsWith(strings[1])) {
                this.lines[i] = this.lines[i].substring(3);
                flag = 0;
            } else if(strings[2] != null && this.lines[i].startsWith(strings[2])) {
                this.lines[i] = this.lines[i].substring(3);
                flag = 1;
            }

            this.lineFlags[i] = flag;
        }

        // Lines are 13 px and the text area is height - 35. For example, 30 lines in a 245 px area
        // give 390 - 210 = 180. Text shorter than the area gives a negative value, and onPause's
        // clamps then pin the target at 0.
        this.maxScroll = this.lines.length * 13 - (this.height - 35);
        Game.canvas.repaint();
    }

    @Override
    public final boolean isAllowed(int virtualKey) {
        return super.isAllowed(virtualKey);
    }

    @Override
    public final void paint(Graphics g) {
        Game.world.paint(g);
        // From here on, drawing is relative to the panel's top-left corner.
        g.translate(this.originX, this.originY);
        GameAssets.drawBanner(g, 0, 0, this.width,
                this.height);
        BitmapFont.fontDigits.drawText(g, strings[3], this.width / 2, 6, 2);
        g.translate(0, 30);
        g.setClip(0, -2, this.width - 4, this.height - 32);
        // The clip was set before this shift, so the window stays fixed while the content moves up
        // by currentY.
        g.translate(0, -this.currentY);

        if(this.lines != null) {
            // With currentY 130 and a 245 px area, first is 10 and last is 10 + 16 + 2 = 28,
            // capped at the line count.
            int first = this.currentY / 13;
            int last = first + (this.height - 35) / 13
                    + 2;

            if(last > this.lines.length) {
                last = this.lines.length;
            }

            for(int i = first; i < last; ++i) {
                BitmapFont font = this.lineFlags[i] == 0 ? BitmapFont.fontMenu
                        : BitmapFont.smallFontArray[0];
                font.drawText(g, this.lines[i], 7, i * 13, 0);
            }
        }

        super.paint(g);
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    @Override
    public final void onPause() {
        int moved = 0;
        // ease the drawn offset toward the target, keeping the fraction in velocity
        if(this.currentY != this.targetY) {
            // The gap times 4 is added to velocity, and its upper bits become whole pixels. A gap
            // of 13 adds 52, moves 3 px and keeps 4, so each call covers about a quarter of the
            // remaining gap.
            this.delta = this.targetY - this.currentY << 2;
            this.velocity += this.delta;
            this.currentY += this.velocity >> 4;
            this.velocity &= 15;
        }

        // keys[8] pushes the target one line further and keys[2] one line back. Clamping happens
        // only after a press.
        if(Game.keys[8]) {
            this.targetY += 13;
            moved = 1;
        }

        if(Game.keys[2]) {
            this.targetY -= 13;
            moved = 1;
        }

        if(moved != 0) {
            // The maxScroll check comes before the zero check, so a negative maxScroll still
            // leaves the target at 0.
            if(this.targetY > this.maxScroll) {
                this.targetY = this.maxScroll;
            }

            if(this.targetY < 0) {
                this.targetY = 0;
            }
        }

        super.onPause();
    }

    /**
     * The argument is ignored; only the static cache is cleared.
     */
    public static void clearInstance(MessageScreen screen) {
        MessageScreen.instance = null;
    }

    // Decodes the packed string table: XOR with a rotating key, then length-prefixed entries.
    private static void decodeStrings20(String data, int key, String[] out, int start) {
        char[] c = data.toCharArray();
        for (int pos = 0; pos < c.length; pos++) {
            int mask = key;
            switch (pos % 7) {
                case 0: mask = mask ^ 44546; break;
                case 1: mask = mask ^ 30585; break;
                case 2: mask = mask ^ 4043; break;
                case 3: mask = mask ^ 43052; break;
                case 4: mask = mask ^ 42190; break;
                case 5: mask = mask ^ 27080; break;
                default: mask = mask ^ 12742; break;
            }
            c[pos] = (char)(c[pos] ^ mask);
        }
        int pos = 0;
        // Reading stops once the position reaches the end of the chars.
        for (int slot = start; pos < c.length; slot++) {
            char len;
            len = c[pos++];
            out[slot] = new String(c, pos, len).intern();
            pos += len;
        }
    }

    private static int switchValue (int j) {
        switch (j) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
