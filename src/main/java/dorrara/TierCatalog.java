package dorrara;

/**
 * The catalogue of the shop items, by item id: the name of each and the word its count is given in, its price and
 * how many the shop has in stock.
 */
public final class TierCatalog {
    /** One entry per item id (the ids the callers read go up to 123). */
    public static TierCatalog[] entries = new TierCatalog[124];
    public String title;
    public String unitText;
    public short price;
    /** How many the shop has: 0 sold out, -1 without limit. */
    public int stock;

    static {
        for (int i = 0; i < entries.length; ++i) {
            entries[i] = new TierCatalog();
        }
    }
}
