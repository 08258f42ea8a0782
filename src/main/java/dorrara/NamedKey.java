/*
 * Pairs a name with a count and a lower-cased copy of a second string; the two-argument
 * constructor stores "" when that string is null, and the no-argument one leaves all fields at
 * their defaults.
 */
package dorrara;

public final class NamedKey {
    public String name;
    public int count;
    public String lowerName;

    public NamedKey() {
    }

    public NamedKey(String name, String original) {
        this.name = name;
        this.lowerName = original == null ? "" : original.toLowerCase();
    }

    /**
     * Returns 1 to 5 for those indices and 0 otherwise.
     */
    private static int indexToCode(int index) {
        switch (index) {
            case 1: {
                return 536 - 463 ^ 0x48;
            }
            case 2: {
                return 0x1D1 ^ 0x1D3;
            }
            case 3: {
                return 748 - 745;
            }
            case 4: {
                return 560 - 344 ^ 0xDC;
            }
            case 5: {
                return 202 - 6 ^ 0xc1;
            }
        }
        return 441 - 441;
    }
}
