/*
 * Draws one board tile by its index: a GameItem is drawn as an icon of its summary, and anything
 * else is drawn as a PositionData entity.
 */
package dorrara;

public final class TileDrawAction2 implements Task {
    private Board view;
    private final int index;

    public TileDrawAction2(Board board, int i) {
        this.view = board;
        this.index = i;
    }

    @Override
    public final void execute() {
        if (this.view.tiles.elementAt(this.index) instanceof GameItem) {
            // Tiles are laid out row by row: with 5 columns and cellSize 16, index 7 is column 2,
            // row 1, so it is drawn at (32, 16).
            Board.drawIcon(this.view, ((GameItem) this.view.tiles.elementAt(this.index)).getSummary(), (this.index % this.view.columns) * this.view.cellSize, (this.index / this.view.columns) * this.view.cellSize);
        } else {
            this.view.drawEntity((PositionData) this.view.tiles.elementAt(this.index), (this.index % this.view.columns) * this.view.cellSize, (this.index / this.view.columns) * this.view.cellSize);
        }
    }
}
