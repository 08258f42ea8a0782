/*
 * Draws a progress bar with a label and a percentage, filling as wall-clock time approaches
 * endTime. The constructor records the time left as totalMillis. update recomputes percent and
 * sets finished once endTime passes, while draw computes the bar width from the time left at each
 * call. draw shows the percent from the last update, so update should run before draw.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class CountdownBar {
    private String label = "";
    private int totalMillis;
    private long endTime;
    private int scale;
    public boolean finished;
    private int percent;
    private static final String[] strings = new String[1];

    public CountdownBar(long endTime, String label) {
        this.label = label;
        this.endTime = endTime;
        scale = 60;
        // endTime must lie after construction time, since totalMillis is the divisor in both draw
        // and update.
        totalMillis = (int) (this.endTime - System.currentTimeMillis());
    }

    public final void draw(Graphics graphics, int x, int y) {
        int offset = 0;
        // Width grows from 0 to 60 as time runs out: with totalMillis 10000 and 2500 ms left, 60 -
        // 2500 * 60 / 10000 = 45.
        int barWidth = (int) (60L - (this.endTime - System.currentTimeMillis()) * scale / this.totalMillis);
        graphics.drawRegion(GameCanvas.playerImages[1], 0, 9, 62, 9, 0, x, y, 0);
        graphics.drawRegion(GameCanvas.playerImages[0], 0, 7, barWidth, 7, 0, x, y + 1, 0);
        // The label is drawn in fontSymbols one pixel down and right, then in fontMenu on top,
        // both centred at x + 30.
        BitmapFont.fontSymbols.drawText(graphics, label, x + scale / 2 + 1, y - 10 + 1 - 3, 2);
        BitmapFont.fontMenu.drawText(graphics, label, x + scale / 2, y - 10 - 3, 2);
        BitmapFont.fontMenu.drawText(graphics, percent + strings[0], x + scale / 2, y, 2);
    }

    public final void update() {
        // With totalMillis 8000 and 2000 ms left, percent is 100 - 200000 / 8000 = 75.
        this.percent = (int) (100L - ((100 * ((this.endTime - System.currentTimeMillis()))) / this.totalMillis));
        if ((this.endTime - System.currentTimeMillis()) <= 0L) {
            this.finished = true;
        }
    }

    private static int constantFor(int n) { switch (n) { case 1: return 1; case 2: return 2; case 3: return 3; case 4: return 4; case 5: return 5; default: return 0; } }

    // XOR-decodes the packed data, then splits it into length-prefixed strings
    private static void decodeStrings(String encoded, int mask, String[] output, int startIndex) {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 0xd4f6; break;
                case 1: key = 0xeedc; break;
                case 2: key = 0x7213; break;
                case 3: key = 0xdc63; break;
                case 4: key = 0xaa0a; break;
                case 5: key = 0xa0b1; break;
                default: key = 0x9b22; break;
            }
            // Each char is XORed with the mask combined with one of seven keys picked by its index
            // mod 7.
            data[i] = (char) (data[i] ^ (mask ^ key));
        }
        int pos = 0;
        for (int idx = startIndex; pos < data.length; idx++) {
            // The first char of each entry gives its length; entries fill consecutive slots from
            // startIndex.
            int len = data[pos++];
            output[idx] = new String(data, pos, len).intern();
            pos += len;
        }
    }
    static
    {
        // Runs at class initialisation, so strings[0] is ready before draw appends it to the
        // percentage.
        decodeStrings("", 57322, strings, 0);
        int entropy = 0x2a94 << 16 | 0x6156;
    }

}
