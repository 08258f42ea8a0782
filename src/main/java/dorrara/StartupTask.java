/*
 * Sends the byte 1 through the shared PacketSender, then calls Game.resetAll and refreshes
 * Game.screen, in that order.
 */
package dorrara;

// Sends a single byte, resets the game and refreshes the current screen.
public final class StartupTask implements Task {

    /**
     * The context argument is not stored, so every instance behaves the same.
     */
    public StartupTask(LifecycleContext context) {
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendByte((byte) 1);
        Game.resetAll();
        Game.screen.refresh();
    }

    private static int mapIndex(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
