package dorrara;

/**
 * Centre key of a formation: on a standing unit it picks the unit up; on a free cell it moves the unit picked up
 * there (ConditionalAction), or, with none picked up, deploys the next unit kept back (SpawnAction2) on the cell.
 */
public final class PlaceAction implements Task {
    private final Board board;

    public PlaceAction(Board board) {
        this.board = board;
    }

    @Override
    public final void execute() {
        Board b = this.board;
        int x = b.selectedIndex % b.columns * Board.CELL;
        int y = b.selectedIndex / b.columns * Board.CELL;
        byte standing = b.grid[y / Board.CELL][x / Board.CELL];
        if (standing != 0) {
            b.target = new EntityRecord(standing);
            return;
        }
        if (b.target instanceof EntityRecord) {
            new ConditionalAction(b, (EntityRecord) b.target, x, y).execute();
            b.target = null;
            return;
        }
        if (b.storedRecords.size() == 0) {
            return;
        }
        EntityRecord unit = (EntityRecord) b.storedRecords.elementAt(0);
        int before = b.getTotal(false);
        new SpawnAction2(b, unit).execute();
        if (b.getTotal(false) > before) {
            b.grid[y / Board.CELL][x / Board.CELL] = (byte) unit.recordId;
        }
    }
}
