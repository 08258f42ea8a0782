package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * A text shown in a panel over the world: the game's info (its name and version), or the help text that the main
 * menu puts in. Up and down scroll it; the left soft key closes it and the world shows again.
 */
public final class InfoScreen extends BaseScreen3 {
    /** Set when the text scrolls on by itself, a line every second, until a key scrolls it. */
    public boolean autoOpen;
    /** The text shown. */
    public String content = "";
    private String[] lines = new String[0];
    private int top;
    private long lastStep;

    public InfoScreen() {
        this.leftItem = new MenuItem5("", new Close());
    }

    /** Shows the game's info; a caller that shows another text sets content and calls refresh afterwards. */
    @Override
    public final void onShow() {
        this.autoOpen = false;
        this.content = AppMidlet.appName + " " + AppMidlet.appVersion;
        refresh();
        super.onShow();
    }

    /** Lays the content out in lines that fit the panel, from its first line. */
    public final void refresh() {
        this.lines = BitmapFont.fontMenu.wrapText(this.content, Game.screenWidth - 40);
        this.top = 0;
        this.lastStep = System.currentTimeMillis();
    }

    @Override
    public final void handleKeys() {
        if (Game.isKeyPressed(2) && this.top > 0) {
            --this.top;
            this.autoOpen = false;
        } else if (Game.isKeyPressed(8) && this.top < this.lines.length - 1) {
            ++this.top;
            this.autoOpen = false;
        } else if (this.autoOpen && System.currentTimeMillis() - this.lastStep >= 1000L && this.top < this.lines.length - 1) {
            ++this.top;
            this.lastStep = System.currentTimeMillis();
        }
    }

    @Override
    public final void paint(Graphics g) {
        Game.world.paint(g);
        Game.resetClip(g);
        GameAssets.drawPanel(g, 15, 15, Game.screenWidth - 30, Game.screenHeight - 45);
        g.setClip(20, 20, Game.screenWidth - 40, Game.screenHeight - 55);
        for (int i = this.top; i < this.lines.length; ++i) {
            BitmapFont.fontMenu.drawText(g, this.lines[i], 20, 20 + (i - this.top) * 14, 0);
        }
        super.paint(g);
    }

    private static final class Close implements Task {
        public void execute() {
            Game.world.onShow();
        }
    }
}
