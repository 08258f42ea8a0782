/*
 * A Task that removes every entry from the state through GameState2.removeEntry, then flushes the
 * scene renderer and refreshes the screen.
 */
package dorrara;

public final class StateFlusher implements Task {

    private GameState2 state;
    private final byte[][] layers;

    public StateFlusher(GameState2 state, byte[][] layers) {
        this.state = state;
        this.layers = layers;
    }

    @Override
    public final void execute() {
        // Walking from the last index down means that if removeEntry takes an entry out of the
        // vector, the indices still to visit do not shift.
        for (int i = this.state.entries.size() - 1; i >= 0; --i) {
            EntityRecord entry = (EntityRecord) this.state.entries.elementAt(i);
            GameState2.removeEntry(this.state, entry);
        }

        // The flush runs only after all removals, so the renderer acts on the emptied state.
        this.state.scene.renderer.flush();
        Game.refreshScreen();
    }

    private static int mapIndex(int value) {
        switch (value) {
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 3;
        case 4:
            return 4;
        case 5:
            return 5;
        default:
            return 0;
        }
    }
}
