package dorrara;

/**
 * Reconnect check action - Sends the request, preceded by a zero byte when the player's values allow it
 */
public final class ReconnectAction implements Task {

    private final ItemInfo2 request;

    public ReconnectAction(ItemInfo2 request) {
        this.request = request;
    }

    @Override
    public final void execute() {
        if (Game.world.player.firstIndex <= -1 && Game.world.player.secondIndex <= -1 || request.kind != 0) {
            PacketSender.getInstance().sendShortByteFlush(request.slot, request.kind);
            return;
        }
        PacketSender.getInstance().sendByte((byte) 0);
        PacketSender.getInstance().sendShortByteFlush(request.slot, request.kind);
    }

    // Maps 1..5 to itself and anything else to 0.
    private static int indexOrZero(int i) {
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
