package dorrara;

/**
 * The entry that a removal prompt (ProfileTask) asks about: its kind and id, which the confirmation sends, and the
 * title that the prompt names.
 */
public final class ProfileView {
    /** The title that the prompt shows between its two texts. */
    public static int title;
    public byte typeId;
    public byte itemId;
}
