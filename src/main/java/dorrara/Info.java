package dorrara;

/** A book entry of GameAssets.items: the page it is on. */
public final class Info {
    public int frame;
}
