package dorrara;

/**
 * Task gửi yêu cầu kèm giá trị slot cho mục menu đang được chọn.
 */
public final class PlaySoundTask implements Task {
    private PageJumpAction owner; // Lệnh menu sở hữu
    private final int slot; // Giá trị gửi kèm yêu cầu

    public PlaySoundTask(PageJumpAction owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public final void execute() {
        // Chỉ gửi khi có mục đang được chọn
        if (this.owner.target.owner.menu.selectedIndex >= 0) {
            PacketSender.getInstance().sendShortIntOrder(this.owner.target.owner.menu.selectedIndex, 0, slot);
            Game.closeMenu();
        }
    }
}
