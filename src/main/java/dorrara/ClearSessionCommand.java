package dorrara;

/**
 * Gửi một yêu cầu qua PacketSender rồi xóa hộp thoại đang chờ.
 */
public final class ClearSessionCommand implements Task {

    /**
     * Tham chiếu đến canvas game chính.
     */
    private GameCanvas host;

    /**
     * Contructor gán tham chiếu cha.
     */
    public ClearSessionCommand(GameCanvas host) {
        this.host = host;
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().send(host.player.id,
                (byte) -1,
                "",
                1);

        Game.activeList = null;
    }

    private static int opaqueValue(int x) {
        switch (x) {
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
