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
        Game.session.close(); // Đóng phiên hiện tại
        MessageScreen.clearInstance(null); // Xoá instance MessageScreen
        host.lines = null; // Giải phóng dữ liệu dòng
    }
}
