/*
 * Sends one conditional short over the board's network when executed, picking the payload by the
 * type of the Vector element at the stored index. If that element is a GameItem, the stored
 * value's cost goes out with argument 0; otherwise the stored value, read as a RecordHeader, sends
 * its height with argument 2.
 */
package dorrara;

import java.util.Vector;

public final class ItemAction3 implements Task {
    private final Vector items;
    private final int index;
    private final Object value;

    /**
     * The Board argument is not kept; only the Vector, index and value are captured for execute.
     */
    public ItemAction3(Board gameState, Vector vector, int i, Object obj) {
        this.items = vector;
        this.index = i;
        this.value = obj;
    }

    @Override
    public final void execute() {
        // The type test reads the Vector element, but the cast applies to the separate value
        // field, so value must be of the same kind as that element or the cast throws
        // ClassCastException.
        if (this.items.elementAt(this.index) instanceof GameItem) {
            Game.board.network.sendConditionalShort(((GameItem) this.value).cost, 0, 0);
        } else {
            Game.board.network.sendConditionalShort(((RecordHeader) this.value).height, 2, 0);
        }
    }

    private static int mapCode(int i) {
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
