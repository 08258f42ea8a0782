package dorrara;

/**
 * Remembers the server, the account and the character of the session, so that a lost session can be
 * logged in again with them.
 */
public final class ConnectionRetry {
    /** The server list index of the session, or -1. */
    public static int savedIndex = -1;
    private static String user;
    private static String pass;
    /** The index of the character chosen in the character list, or -1. */
    private static int characterIndex = -1;
    /** Set once a character is chosen: from then on a lost session may be resumed. */
    private static boolean armed;
    /** Set when a resume is due; resumeSession() takes it. */
    private static boolean active;

    private ConnectionRetry() {
    }

    public static void setTarget(String user, String pass) {
        ConnectionRetry.user = user;
        ConnectionRetry.pass = pass;
    }

    /** Remembers the character that enters the game. */
    public static void arm(int index) {
        characterIndex = index;
        armed = true;
    }

    /** Forgets the session (the player logs out), so it is not resumed. */
    public static void reset() {
        armed = false;
        active = false;
        characterIndex = -1;
    }

    public static void markActive() {
        if (armed) {
            active = true;
        }
    }

    /** Closes the connection and logs in again on the saved server with the saved account, once for each markActive(). */
    public static void resumeSession() {
        if (!active || user == null || pass == null) {
            return;
        }
        active = false;
        NetworkConnection.getInstance().close();
        new Thread(new LoginTask(null, user, pass)).start();
    }
}
