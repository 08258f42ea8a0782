package dorrara;

/**
 * Làm mới màn hình menu bằng cách gọi scrollDown.
 */
public final class RefreshScreenTask implements Task {
    private MenuScreen5 screen; // Màn hình cần cập nhật

    public RefreshScreenTask(MenuScreen5 screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        screen.scrollDown(); // Gọi hàm cuộn xuống
    }
}
