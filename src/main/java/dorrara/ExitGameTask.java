package dorrara;

/**
 * Task chứa logic xử lý khi người chơi thoát khỏi game.
 */
public final class ExitGameTask implements Task {
    private MessageScreen host; // Tham chiếu đến MessageScreen đang hiển thị

    public ExitGameTask(MessageScreen host) {
        this.host = host;
    }

    @Override
    public final void execute() {
        Game.world.onShow(); // the world shows again
        MessageScreen.clearInstance(null); // Xoá instance MessageScreen
        host.lines = null; // Giải phóng dữ liệu dòng
    }
}
