package dorrara;

/**
 * The forging screen's left soft key: with the detail box open it closes the box, else it leaves the screen for the
 * one it was opened over.
 */
public final class StateSwitcher implements Task {
    private final ItemListScreen screen;

    public StateSwitcher(ItemListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        if (this.screen.opened) {
            this.screen.selectMode(this.screen.mode, false);
            return;
        }
        this.screen.clearSelection();
        if (this.screen.overlay != null) {
            this.screen.overlay.onShow();
        }
    }
}
