package dorrara;

/** The names of the creature kinds that a quest counts, by id (a quest's counter text ends with one). */
public final class TextSprite {
    /** The names, by id. */
    public static String[] names = new String[1024];

    private TextSprite() {
    }
}
