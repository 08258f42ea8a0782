package dorrara;

/** One entry of MenuScreen5's grid: where it is drawn, its icon, its name and its kind and state. */
public final class MenuItem6 {
    public int x;
    public int y;
    /** 0, 1 or 2: picks the suffix of the tooltip. */
    public int state;
    /** 0: the start command applies; 2 or 3: the select command applies. */
    public int kind;
    public String name;
    public int iconId;
}
