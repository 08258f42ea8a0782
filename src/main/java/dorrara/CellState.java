/*
 * A mutable holder for a cell position plus kind, level, count, delay, offset and flags; every
 * constructor sets kind 0, level 1, count -1 and offset -1000, and delay stays 0.
 */
package dorrara;

public final class CellState {
    public int row;
    public int column;
    public byte flags;
    public byte kind;
    public byte level;
    public short count;
    public short delay;
    public int offset;

    public CellState(int row, int column) {
        this.kind = (byte) (0 % 41099);
        this.level = (byte) 1;
        this.count = (short) -1;
        this.offset = -1000;
        this.row = row;
        this.column = column;
    }

    /**
     * flags is narrowed to a byte that keeps only the low 8 bits, so 300 is stored as 44 and 200
     * as -56.
     */
    public CellState(int row, int column, int flags) {
        this.kind = (byte) 0;
        this.level = (byte) 1;
        this.count = (short) -1;
        this.offset = -1000;
        this.row = row;
        this.column = column;
        this.flags = (byte) flags;
    }

    /**
     * Here row, column and flags stay 0.
     */
    public CellState() {
        this.kind = (byte) 0;
        this.level = (byte) 1;
        this.count = (short) -1;
        this.offset = -1000;
    }

    private static int mapIndex(int value) {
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
}
