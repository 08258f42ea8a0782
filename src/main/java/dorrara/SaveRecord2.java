/*
 * Carries three public byte arrays with no initializers, so each stays null until assigned.
 */
package dorrara;

// Holder for three byte arrays.
public final class SaveRecord2 {
    public byte[] recordHeader;
    public byte[] recordBody;
    public byte[] recordFooter;

    private static int switchValue (int j) {
        switch (j) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
