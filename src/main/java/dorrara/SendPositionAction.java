/*
 * A task that sends the index of the canvas's current cursor as a flushed byte through the shared
 * PacketSender.
 */
package dorrara;

public final class SendPositionAction implements Task {
    private GameCanvas canvas;

    public SendPositionAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public final void execute() {
        // cursor is read at execution time. A cursor that is not a Sprite throws
        // ClassCastException, and a null cursor throws NullPointerException.
        PacketSender.getInstance().sendByteFlush2(((Sprite) this.canvas.cursor).index);
    }

    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
