package dorrara;

/**
 * Làm mới màn hình menu bằng cách gọi scrollDown.
 */
public final class RefreshScreenTask implements GameTask {
    private MenuScreen5 screen; // Màn hình cần cập nhật

    public RefreshScreenTask(MenuScreen5 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.scrollDown(); // Gọi hàm cuộn xuống
    }
}
