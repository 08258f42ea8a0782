/*
 * A task that keeps nothing from its TaskBatch; executing it calls sendZeroByteFlush2 on the
 * shared PacketSender.
 */
package dorrara;

public final class PaintAction implements Task {

    public PaintAction(TaskBatch batch) {
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendZeroByteFlush2();
    }

    private static int maskPaint(int seed) {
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
