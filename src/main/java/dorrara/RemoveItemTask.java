package dorrara;

/**
 * Task gọi removeItem của thế giới game cho một vật phẩm.
 */
public final class RemoveItemTask implements Task {
    private World9 world; // Tham chiếu đến thế giới game
    private final EntityRecord entry; // Item cần xoá
    private final int index; // Giá trị chỉ số truyền kèm

    public RemoveItemTask(World9 world, EntityRecord entry, int index) {
        this.world = world;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public final void execute() {
        world.removeItem(entry.recordId, index); // Gọi hàm xoá vật phẩm
    }
}
