/*
 * Shows two text editors with a label above each and lets keys 2 and 8 swap which one is active.
 * The swap also hands the newly active editor's renderer to MenuScreen6 as its rightItem. Each
 * update then ticks both editors, and each key press goes to both, whichever is active.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class DualPanelView extends Component2 {
    private final TextEditor leftPanel;
    private final TextEditor rightPanel;

    public DualPanelView(GameCanvas canvas, TextEditor left, TextEditor right) {
        this.leftPanel = left;
        this.rightPanel = right;
    }

    @Override
    public final void update() {
        if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
            // Any state other than the left panel being active, including both inactive, makes the
            // left panel active.
            if (leftPanel.active) {
                this.leftPanel.active = false;
                this.rightPanel.active = true;
                MenuScreen6.getInstance().rightItem = this.rightPanel.renderer;
            } else {
                this.leftPanel.active = true;
                this.rightPanel.active = false;
                MenuScreen6.getInstance().rightItem = this.leftPanel.renderer;
            }
        }
        this.leftPanel.tick();
        this.rightPanel.tick();
    }

    @Override
    public final void keyPressed(int key) {
        // Both editors get the key; no filtering by active happens here.
        this.leftPanel.handleKey(key);
        this.rightPanel.handleKey(key);
    }

    @Override
    public final void paint(Graphics graphics) {
        // The labels are drawn at y 26 and 61 before the editors, so editor painting lands on top
        // of them.
        BitmapFont.fontDigits.drawText(graphics, stringTable[0], 10, 26, 0);
        BitmapFont.fontDigits.drawText(graphics, stringTable[1], 10, 61, 0);
        this.leftPanel.paint(graphics);
        // The clip is set only before the right panel, which limits it to the 140 by 100 area, and
        // it stays set after paint returns.
        graphics.setClip(0, 0, 140, 100);
        this.rightPanel.paint(graphics);
    }

    // Maps 1..5 onto themselves and anything else onto 0.
    private static int normalizeIndex(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    // =====================
    // STRING TABLE
    // =====================

    private static final String[] stringTable = new String[2];

    static {
        decodeStrings(
            "",
            0x9F18,
            stringTable,
            0
        );
        int i = 0x30CD11C6;
    }

    /**
     * Each char is XORed with key and a mask chosen by index modulo 7, then the chars are split
     * into length-prefixed strings stored from offset onward.
     */
    private static void decodeStrings(String encrypted, int key, String[] strings, int offset) {
        char[] chars = encrypted.toCharArray();

        // Stage 1: XOR mask
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 0xD1D6; break;
                case 1: mask = 0xF2D1; break;
                case 2: mask = 0xB0B6; break;
                case 3: mask = 0x17D6; break;
                case 4: mask = 0x5D0D; break;
                case 5: mask = 0x1182; break;
                default: mask = 0x6EFC; break;
            }
            chars[i] = (char)(chars[i] ^ key ^ mask);
        }

        // Stage 2: unpack strings
        for (int i = 0, id = offset; i < chars.length; id++) {
            int len = chars[i++];
            strings[id] = new String(chars, i, len).intern();
            i += len;
        }
    }
}
