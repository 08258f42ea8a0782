/*
 * A deferred task that, when run, passes the Board fixed at construction to the static
 * Board.apply.
 */
package dorrara;

public final class PlayerAction implements Task {
    private Board player;

    public PlayerAction(Board player) {
        this.player = player;
    }

    @Override
    public final void execute() {
        Board.apply(this.player);
    }

    /**
     * Returns 1 to 5 for those indices (208 - 14 = 194 and 194 ^ 0xc1 = 3) and 0 otherwise.
     */
    private static int indexToCount(int index) {
        switch (index) {
            case 1: {
                return 0x1B7 ^ 0x1B6;
            }
            case 2: {
                return 0x1E3 ^ 0x1E1;
            }
            case 3: {
                return 208 - 14 ^ 0xc1;
            }
            case 4: {
                return 20 - 16;
            }
            case 5: {
                return 558 - 553;
            }
        }
        return 0x299 ^ 0x299;
    }
}
