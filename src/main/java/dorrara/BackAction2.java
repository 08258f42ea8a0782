/*
 * Task that sends byte 2 through PacketSender without flushing, then runs the owner panel's
 * backTask, so the message is queued before the local back step happens.
 */
package dorrara;

public final class BackAction2 implements Task {
    private GameState2 owner;
    
    public BackAction2(GameState2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        // Must come first: backTask may leave the screen that owns this action.
        PacketSender.getInstance().sendByteNoFlush2(2);
        this.owner.panel.backTask.execute();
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
