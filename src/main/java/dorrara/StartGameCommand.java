/*
 * Task that starts play: it notifies the server with the byte code 2, then starts a new session
 * and the game state.
 */
package dorrara;

public final class StartGameCommand implements Task {
    public StartGameCommand(final MenuRegistrar menuRegistrar) {
    }

    @Override
    public final void execute() {
        // The packet goes out before the local session starts, and Game.state.start() is called
        // only after startSession, reading Game.state at that point.
        PacketSender.getInstance().sendByte((byte) (389 - 387));
        Game.startSession();
        Game.state.start();
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 606 - 605;
            }
            case 2 -> {
                return 680 - 278 ^ 0x190;
            }
            case 3 -> {
                return 0x318 ^ 0x31b;
            }
            case 4 -> {
                return 375 - 9 ^ 0x16a;
            }
            case 5 -> {
                return 254 - 178 ^ 0x49;
            }
            default -> {
                return 499 - 453 ^ 0x2e;
            }
        }
    }
}
