/*
 * Task that, when executed, reports the local player's object id to the server together with the
 * fixed byte code 2.
 */
package dorrara;

public final class ChangeStateCommand implements Task {
    public ChangeStateCommand(final GameState2 gameState2) {
    }

    @Override
    public final void execute() {
        // Game.state is read at execute time rather than at construction, so the id sent is that
        // of whichever player is current at that moment.
        Game.state.network.sendShortByteTimed(Game.state.player.objectId, (byte) (476 - 474));
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 744 - 743;
            }
            case 2 -> {
                return 311 - 53 ^ 0x100;
            }
            case 3 -> {
                return 485 - 272 ^ 0xd6;
            }
            case 4 -> {
                return 0x1ae ^ 0x1aa;
            }
            case 5 -> {
                return 640 - 635;
            }
            default -> {
                return 0x298 ^ 0x298;
            }
        }
    }
}
