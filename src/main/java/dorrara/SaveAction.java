/*
 * A task that, when run, asks the GameState2 given at construction to save itself.
 */
package dorrara;

public final class SaveAction implements Task {

    private GameState2 store;

    public SaveAction(GameState2 store) {
        this.store = store;
    }

    @Override
    public final void execute() {
        // Nothing is cached here; each run calls save again on the same store, so repeated runs
        // save repeatedly.
        this.store.save();
    }

    private static int pickSlot(int value) {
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
