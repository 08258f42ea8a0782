/*
 * Task that sends an index and level pair through the packet sender and then stores the level on
 * the board singleton, so the local level is set only after the send call returns.
 */
package dorrara;

public final class SettingUpdater implements Task {
    private final int index;
    private final int level;

    public SettingUpdater(GameCanvas gameCanvas, int index, int level) {
        this.index = index;
        this.level = level;
    }

    @Override
    public final void execute() {
        // index is narrowed to short, so values outside -32768..32767 wrap; for example 40000 is
        // sent as -25536.
        PacketSender.getInstance().sendBytePairFlush((short) this.index, this.level);
        Board.getInstance().level = this.level;
    }

    private static int caseValue(int i) {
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
                return 5 - 5;
        }
    }
}
