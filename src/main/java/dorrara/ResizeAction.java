/*
 * A task that toggles fullscreen mode. It refreshes the game, clears the stored key code, flips
 * Game.fullscreen, has the canvas recompute its size, and turns compact mode off.
 */
package dorrara;

public final class ResizeAction implements Task {
    private BaseScreen2 screen;

    public ResizeAction(BaseScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        Game.refresh();
        // This is checked before the flip. When switching into fullscreen with a text-editor key
        // pending, the screen is marked to reopen and the pending flag is cleared.
        if (!Game.fullscreen && TextEditor.pendingKey) {
            this.screen.reopen = true;
            TextEditor.pendingKey = false;
        }
        GameCanvas.keyCode = 0;
        Game.fullscreen = !Game.fullscreen;
        // This is called after the flag flip, so the canvas sees the new mode. The sizes 0 and 0
        // are passed as given.
        Game.canvas.sizeChanged(0, 0);
        Game.compactMode = false;
    }

    private static int selectConstant(final int n) {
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
}
