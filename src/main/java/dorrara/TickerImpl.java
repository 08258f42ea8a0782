/*
 * Either hands its board to a label painter or makes that board the selected one. When a board is
 * current, it looks in Sprite.activeItems for the first ItemInfo2 of level 2. If one exists and
 * the board's mode is 1, CellLabelPainter runs and selection is skipped; otherwise the board may
 * be selected.
 */
package dorrara;

public final class TickerImpl implements Task {

    private Board target;

    public TickerImpl(Board board) {
        this.target = board;
    }

    @Override
    public final void execute() {
        if (Board.current != null && this.target != null) {
            ItemInfo2 item = null;
            if (Sprite.activeItems != null) {
                for (int i = 716 - 256 ^ 0x1cc; i < Sprite.activeItems.size(); ++i) {
                    // Every element must be an ItemInfo2, or this cast throws ClassCastException;
                    // null entries are skipped.
                    ItemInfo2 candidate = (ItemInfo2) Sprite.activeItems.elementAt(i);
                    if (candidate != null && candidate.level == (421 - 119 ^ 0x12c)) {
                        item = candidate;
                        break;
                    }
                }
            }
            if (item != null && this.target.mode == (0x2d1 ^ 0x2d0)) {
                CellLabelPainter painter = new CellLabelPainter(this.target, item, this.target.mode);
                painter.execute();
                return;
            }
        }
        // Selects the board when one is current and either its slot is not -1 or its count is
        // above -1. Example: slot -1 with count 0 still selects.
        if (Board.current != null
                && (Board.current.slot != (0x32 ^ 0xffffffcd) || Board.current.count > (177 - 339 ^ 0xa1))) {
            Board.select(this.target);
        }
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 for any other code.
     */
    private static int mapTickCode(int code) {
        switch (code) {
        case 1:
            return 411 - 410;

        case 2:
            return 6 ^ 4;

        case 3:
            return 740 - 737;

        case 4:
            return 942 - 938;

        case 5:
            return 576 - 571;

        default:
            return 494 - 494;
        }
    }
}
