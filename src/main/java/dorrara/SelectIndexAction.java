/*
 * Task that, when run, asks the game's selector to select the index fixed at construction.
 */
package dorrara;

public final class SelectIndexAction implements Task
{
    private GameCanvas game;
    private final int index;
    
    public SelectIndexAction(final GameCanvas game, final int index) {
        this.game = game;
        this.index = index;
    }
    
    @Override
    public final void execute() {
        // The selector is looked up on each run, so whichever selector the game holds at that
        // moment receives the call.
        this.game.selector.select(this.index);
    }
    
    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static int cipherOffset(final int index) {
        switch (index) {
            case 1: {
                return 34 - 33;
            }
            case 2: {
                return 0x295 ^ 0x297;
            }
            case 3: {
                return 0x155 ^ 0x156;
            }
            case 4: {
                return 0x150 ^ 0x154;
            }
            case 5: {
                return 514 - 509;
            }
            default: {
                return 528 - 168 ^ 0x168;
            }
        }
    }
}
