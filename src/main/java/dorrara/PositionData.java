/*
 * Mutable holder of two short dimensions and an int of flags, all public.
 */
package dorrara;

public final class PositionData
{
    public short width;
    public short height;
    public int flags;
    
    public PositionData() {
    }
    
    /**
     * Sets only width; height and flags keep Java's default of 0.
     */
    public PositionData(final short width) {
        this.width = width;
    }
    
    /**
     * Returns 1 to 5 unchanged and 0 for other input.
     */
    private static int xorKey(final int index) {
        switch (index) {
            case 1: {
                return 0x27 ^ 0x26;
            }
            case 2: {
                return 619 - 617;
            }
            case 3: {
                return 146 - 143;
            }
            case 4: {
                return 581 - 454 ^ 0x7b;
            }
            case 5: {
                return 632 - 330 ^ 0x12b;
            }
            default: {
                return 625 - 625;
            }
        }
    }
}
