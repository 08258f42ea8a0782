/*
 * Task that sends config.viewHeight through PacketSender's sendByteRecycle and then closes the
 * current dialog.
 */
package dorrara;

public final class CommandHandler implements Task {
    private final GameConfig config;

    public CommandHandler(OpenItemCommand command, GameConfig config) {
        this.config = config;
    }
    
    @Override
    public final void execute() {
        // The value is read when the task runs, not when it is built, so any later change to
        // viewHeight is the one sent.
        PacketSender.getInstance().sendByteRecycle(config.viewHeight);
        Game.closeDialog();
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
