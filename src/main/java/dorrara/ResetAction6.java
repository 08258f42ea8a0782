package dorrara;

/**
 * Reset action 6 - Closes the connection and resets the game handler
 */
public final class ResetAction6 implements Task {
    
    public ResetAction6(ItemListScreen2 parent) {
    }

    @Override
    public final void execute() {
        NetworkConnection.getInstance().close();
        Game.world.reset();
    }

    // Maps 1..5 to itself and anything else to 0.
    private static int indexOrZero(int i) {
        switch (i) {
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
