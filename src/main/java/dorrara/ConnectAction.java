/*
 * A task that keeps nothing from its GameCanvas argument; executing it calls sendIdList with 0 and
 * null on the shared PacketSender, then closes the game menu.
 */
package dorrara;

public final class ConnectAction implements Task {

    public ConnectAction(GameCanvas obj) {
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendIdList(0, null);
        Game.closeMenu();

    }

    private static int maskConnect(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
