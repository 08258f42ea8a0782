/*
 * Holds an item's name together with its one-byte kind and rarity codes.
 */
package dorrara;

public final class ItemEntry2 {
    public String name;
    public byte kind;
    public byte rarity;

    public ItemEntry2(final short id, final String name, final byte kind, final byte rarity) {
        super();
        // These defaults are overwritten by the constructor arguments just below, so the fields
        // end up exactly as passed.
        this.kind = (byte) 0;
        this.rarity = (byte) 0;
        this.name = "";
        this.name = name;
        this.rarity = rarity;
        this.kind = kind;
    }

    private static int codeForCase(final int n) {
        return switch (n) {
            case 5 -> 5;
            case 4 -> 4;
            case 3 -> 3;
            case 2 -> 2;
            case 1 -> 1;
            default -> 0;
        };
    }
}
