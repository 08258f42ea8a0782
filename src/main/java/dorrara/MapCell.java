package dorrara;

/** One tile placed over the base layer of the tile map: its cell and its tile index. */
public final class MapCell {
    public short x;
    public short y;
    public short tile;

    public MapCell() {
    }
}
