package dorrara;

/**
 * Task được kích hoạt khi người chơi chọn một item trong danh sách.
 * Gửi ID của item đang chọn qua dịch vụ của phiên hiện tại.
 */
public final class SelectItemTask implements Task {
    private World9 world; // Tham chiếu đến thế giới game

    public SelectItemTask(World9 world) {
        this.world = world;
    }

    @Override
    public final void execute() {
        // Gửi thông tin item được chọn
        Game.session.service.sendShortByteTimed(((LabelItem) Sprite.labelItems.elementAt(world.selectedIndex)).id, (byte) 0);
    }
}
