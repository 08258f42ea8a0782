/*
 * Task that sends code 6 through PacketSender and then quits the game.
 */
package dorrara;

public final class QuitAction implements Task {
    public QuitAction(GameCanvas canvas) {
        super();
    }
    
    @Override
    public final void execute() {
        // Sent before quitting, so the message is issued before the game shuts down.
        PacketSender.getInstance().sendCode(6);
        Game.quit();
    }
    
    private static int pickConstant(int index) {
        switch (index) {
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
