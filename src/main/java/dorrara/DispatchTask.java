/*
 * Holds a list, an index into it and a separate object, and on execution sends one short value
 * through the board's network. The type of the list element decides where that value is read from.
 */
package dorrara;

import java.util.Vector;

public final class DispatchTask implements Task {

    public DispatchTask(Board gameState2, Vector items, int item, Object object) {
        this.items = items;
        this.index = item;
        this.item = object;
    }

    @Override
    public final void execute() {
        // The type test reads the list element at index, but the cast applies to the stored item,
        // so both must be of the same kind; a GameItem sends its cost with 0, anything else is
        // cast to RecordHeader and sends its height with 2.
        if (items.elementAt(index) instanceof GameItem) {
            Game.board.network.sendConditionalShort(((GameItem) item).cost, 0, 0);
        } else {
            Game.board.network.sendConditionalShort(((RecordHeader) item).height, 2, 0);
        }
    }
    private final Vector items;
    private final int index;
    private final Object item;

    private static int pickConstant(int seed) {
        switch (seed) {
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
