/*
 * Wraps one byte array and exposes it through two public fields, data and sequence, which the
 * constructor points at the same array.
 */
package dorrara;

public final class ByteHolder {
    public byte[] data;
    
    public ByteHolder(final byte[] data) {
        super();
        this.data = data;
        // Both fields alias one array, so element writes through either field show through the
        // other. Reassigning one field later does not update the other.
        this.sequence = data;
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 0x23c ^ 0x23c;
            }
            case 1: {
                return 389 - 388;
            }
            case 2: {
                return 860 - 858;
            }
            case 3: {
                return 328 - 325;
            }
            case 4: {
                return 352 - 156 ^ 0xc0;
            }
            case 5: {
                return 0x1e5 ^ 0x1e0;
            }
        }
    }
    /** The frame sequence the bytes hold (the same array as data). */
    public byte[] sequence;
}
