/*
 * A task that sends command 12 through PacketSender, carrying the cost of the item passed to its
 * constructor. The Board argument is not stored.
 */
package dorrara;

public final class SetValueAction2 implements Task { private final GameItem source;

    public SetValueAction2(Board board, GameItem item) {
        source = item;
    }
    
    @Override
    public final void execute() {
    	PacketSender.getInstance().sendCommand(12, source.cost);
    }
    
    /**
     * Returns in for 1 through 5 and 0 otherwise.
     */
    private final static int mapCase(int in) {
        switch (in) {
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
        }
        return 0;
    }
}
