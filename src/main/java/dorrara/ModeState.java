package dorrara;

/** The layout mode in use, and the one before the last switch of the layout. */
public final class ModeState {
    public static int currentMode;
    public static int previousMode;

    private ModeState() {
    }
}
