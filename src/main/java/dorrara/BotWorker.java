package dorrara;

/**
 * The message watcher behind PageMenu: while it is on, it keeps the last text shown (ScrollableList.setText hands
 * every text to PageMenu.showMessage) that passes PageMenu's page filter, and its delay (1-2000 ms) is set from the
 * menu. The tasks are PageMenu's entries: 1 turns it on or off, 2 drops the kept text, 3 turns the option on or off,
 * 4 turns it off.
 */
public final class BotWorker implements Task {
    private static boolean active;
    private static boolean optionEnabled;
    private static long delayMillis = 1000L;
    private static String statusText;
    private final int mode;

    public BotWorker(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 1:
                active = !active;
                if (!active) {
                    statusText = null;
                }
                break;
            case 2:
                statusText = null;
                break;
            case 3:
                optionEnabled = !optionEnabled;
                break;
            case 4:
                active = false;
                statusText = null;
                break;
            default:
                break;
        }
        PageMenu.buildMenu();
    }

    /** True once the player is in the world, so the watcher can be turned on. */
    public static boolean isStateReady() {
        return Game.world != null && Game.world.player != null;
    }

    /** True while the watcher holds a text. */
    public static boolean isStateOk() {
        return isStateReady() && statusText != null;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isOptionEnabled() {
        return optionEnabled;
    }

    /** The text kept, or "" when there is none. */
    public static String getStatusText() {
        return statusText == null ? "" : statusText;
    }

    public static long getDelayMillis() {
        return delayMillis;
    }

    public static void setDelayMillis(long millis) {
        delayMillis = millis;
    }

    /** Keeps the text while the watcher is on and the text passes the page filter. */
    public static void handleServerMessage(String text) {
        if (active && PageMenu.matchesFilter(text)) {
            statusText = text;
        }
    }
}
