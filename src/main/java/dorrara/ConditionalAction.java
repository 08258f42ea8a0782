/*
 * Runs a board action for one entity at a stored target cell. The board's global mode decides
 * between using the entity on that position and moving it there.
 */
package dorrara;

public final class ConditionalAction implements Task
{

    public ConditionalAction(Board board, EntityRecord entityrecord, int i, int j)
    {
        this.board = board;
        record = entityrecord;
        targetX = i;
        targetY = j;
    }

    @Override
    public final void execute()
    {
        // Modes 0 and 2 take the move branch, and every other mode value goes to useOn. A newly
        // added mode therefore defaults to the use path unless it is listed here.
        if(Board.mode != 0 && Board.mode != 2)
        {
            board.useOn(record.recordId, targetX, targetY);
            return;
        } else
        {
            board.moveTo(record.recordId, targetX, targetY);
            return;
        }
    }

	private static int lookupConst(int value) {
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

    private Board board;
    private final EntityRecord record;
    private final int targetX;
    private final int targetY;
}
