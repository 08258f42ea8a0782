/*
 * A task that draws one tile record into its Board at the cell of tileIndex. The cell is counted
 * row by row, and each cell is 18 pixels square.
 */
package dorrara;

public final class TileDrawAction implements Task {
    private Board tileMap;

    public TileDrawAction(Board obj, EntityRecord tileImage, int tileIndex) {
        this.tileMap = obj;
        this.tileImage = tileImage;
        this.tileIndex = tileIndex;
    }

    @Override
    public final void execute() {
        // The board's column count is read at execute time: with 10 columns, index 23 gives x = 3
        // * 18 = 54 and y = 2 * 18 = 36.
        this.tileMap.drawTile(this.tileImage.recordId,
                (this.tileIndex % this.tileMap.columns) * 18,
                (this.tileIndex / this.tileMap.columns) * 18);
    }

    private final EntityRecord tileImage;
    private final int tileIndex;

    private static int maskTile(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
