package dorrara;

/**
 * Receives every message that the server sends (NetworkReader hands each one on, but the key message)
 * and the connection's events.
 */
public final class PacketHandler {
    private static PacketHandler instance;

    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    public final void handlePacket(DataBuffer msg) {
    }

    public final void onConnected() {
    }

    /** The connection closed: the game goes back to the server list. */
    public final void onDisconnected() {
        Game.inGame = false;
        Game.closeMenu();
        Game.closeDialog();
        GameScreen2.getInstance().onShow();
    }

    /** The server stopped answering: the same as a closed connection. */
    public final void onTimeout() {
        onDisconnected();
    }
}
