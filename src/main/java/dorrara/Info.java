package dorrara;

/** A book entry of GameAssets.items: the page it is on. A plain holder: the first commit fills none. */
public final class Info {
    public int frame;
}
