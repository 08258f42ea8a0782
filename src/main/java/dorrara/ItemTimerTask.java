package dorrara;

/**
 * Task chuyển một đơn vị item từ danh sách nguồn sang danh sách đích.
 * Giảm số lượng item nguồn và cộng vào mục tương ứng ở danh sách đích.
 */
public final class ItemTimerTask implements Task {
    private World9 world; // Tham chiếu đến thế giới game
    private final EntityRecord entry; // Item đang được xử lý

    public ItemTimerTask(World9 world, EntityRecord entry) {
        this.world = world;
        this.entry = entry;
    }

    @Override
    public final void execute() {
        int removeIndex = -1;
        entry.amount--; // Giảm số lượng
        if (entry.amount <= 0) {
            world.sourceItems.removeElement(entry); // Xoá nếu đã hết
        }

        int count = world.targetItems.size();
        for (int i = 0; i < count; i++) {
            EntityRecord inventoryEntry = (EntityRecord) world.targetItems.elementAt(i);
            if (inventoryEntry.recordId == entry.recordId) {
                inventoryEntry.amount++; // Tăng vào ô tương ứng
                removeIndex = i;
                break;
            }
        }

        if (removeIndex == -1) {
            // Chưa có mục tương ứng thì thêm mục mới với số lượng 1
            EntityRecord newEntry = new EntityRecord(entry.recordId);
            newEntry.amount = 1;
            world.targetItems.addElement(newEntry);
        }
        world.refresh(-1);
    }
}
