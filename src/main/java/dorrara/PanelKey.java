package dorrara;

/** A soft key of the character panel: its cell's menu, the tap on its cell, or the way back to the world. */
public final class PanelKey implements Task {
    static final int MENU = 0;
    static final int CLOSE = 1;
    static final int SELECT = 2;
    private final GameState2 panel;
    private final int key;

    public PanelKey(GameState2 panel, int key) {
        this.panel = panel;
        this.key = key;
    }

    @Override
    public final void execute() {
        if (this.key == MENU) {
            this.panel.openMenu();
        } else if (this.key == SELECT) {
            this.panel.select();
        } else {
            GameState2.close(this.panel);
        }
    }
}
