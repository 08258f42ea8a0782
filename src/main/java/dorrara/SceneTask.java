/*
 * Runs one of two cell-setup sequences chosen by mode, both of which write to the two rows of
 * UnitController.cells according to the player's classId. Mode 1 first sends three startup packets
 * and then calls runSequenceB. Mode 2 calls runSequenceA. Every sequence sets row 0, pauses 100
 * ms, sets row 1, and then calls RecordStoreUtil.saveState. The sequences share the static
 * GameCanvas.activeRow as the row index for every cell call.
 */
package dorrara;

/**
 * Task gửi các gói khởi tạo hoặc đặt lại các ô hiển thị theo loại nhân vật.
 */
public class SceneTask implements Task {
    /**
     * Any value other than 1 or 2 makes execute do nothing, because the switch has no default
     * branch.
     */
    private final int mode; // Chế độ: 1 = gửi gói khởi tạo, 2 = chạy chuỗi A

    public SceneTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void execute() {
        switch (mode) {
            case 1:
                sendStartupPackets(); // Gói khởi tạo
                break;
            case 2:
                runSequence();        // Chạy chuỗi A
                break;
        }
    }

    // Gửi ba gói khởi tạo rồi chạy chuỗi B
    private void sendStartupPackets() {
        // The three packets go out in this fixed order, and all of them are sent before any cell
        // is changed.
        PacketSender.getInstance().sendShortByteInt(-29, (byte) 0, 0);
        PacketSender.getInstance().sendShortByteInt(-4, (byte) 0, 0);
        PacketSender.getInstance().sendShortByteInt(-5, (byte) 0, 0);
        // For any classId other than 2, runSequenceB changes nothing, so mode 1 then only sends
        // the packets.
        runSequenceB();
    }

    private void runSequence() {
        runSequenceA();
    }

    /**
     * The three if blocks are checked independently, and each classId matches at most one of them.
     * Values 1, 3 and 4 share the first block, 0 and 2 have their own blocks, and any other value
     * leaves the cells untouched.
     */
    public static void runSequenceA() {
        if (Game.session.player.classId == 1 || Game.session.player.classId == 3
                || Game.session.player.classId == 4) {
            // Each cell below is indexed through activeRow, so the row must be set before the cell
            // calls.
            GameCanvas.activeRow = 0;
            UnitController.cells[GameCanvas.activeRow][0].setFrame(6, false);
            UnitController.cells[GameCanvas.activeRow][1].setFrame(7, false);
            UnitController.cells[GameCanvas.activeRow][2].setFrame(8, false);
            UnitController.cells[GameCanvas.activeRow][3].setImage(94);
            UnitController.cells[GameCanvas.activeRow][4].setImage(84);
            // The calling thread blocks for 100 ms between filling the two rows.
            pause(100);

            // Đặt lại các ô của hàng thứ hai
            GameCanvas.activeRow = 1;
            UnitController.cells[GameCanvas.activeRow][4].setFrame(0, false);
            UnitController.cells[GameCanvas.activeRow][3].setFrame(1, false);
            UnitController.cells[GameCanvas.activeRow][1].setFrame(2, false);
            UnitController.cells[GameCanvas.activeRow][2].setFrame(3, false);
            UnitController.cells[GameCanvas.activeRow][0].setFrame(4, true);
            // The state is saved only after both rows are filled, so the stored state holds both
            // of them.
            RecordStoreUtil.saveState();
        }

        // Các điều kiện khác cho các loại nhân vật khác
        if (Game.session.player.classId == 0) {
            GameCanvas.activeRow = 0;
            UnitController.cells[GameCanvas.activeRow][0].setFrame(6, false);
            UnitController.cells[GameCanvas.activeRow][1].setFrame(7, false);
            UnitController.cells[GameCanvas.activeRow][2].setFrame(8, false);
            UnitController.cells[GameCanvas.activeRow][3].setImage(94);
            UnitController.cells[GameCanvas.activeRow][4].setImage(84);
            pause(100);

            GameCanvas.activeRow = 1;
            UnitController.cells[GameCanvas.activeRow][4].setFrame(0, false);
            UnitController.cells[GameCanvas.activeRow][3].setFrame(1, false);
            UnitController.cells[GameCanvas.activeRow][1].setFrame(2, false);
            UnitController.cells[GameCanvas.activeRow][2].setFrame(3, false);
            // This differs from the block for classes 1, 3 and 4 only in using frame 5 here and in
            // resetting activeRow afterwards.
            UnitController.cells[GameCanvas.activeRow][0].setFrame(5, true);
            RecordStoreUtil.saveState();
            GameCanvas.activeRow = 0;
        }

        // Class 2 puts frame 0 in cell 3 of row 0 instead of image 94, and it passes true for two
        // cells of row 1.
        if (Game.session.player.classId == 2) {
            GameCanvas.activeRow = 0;
            UnitController.cells[GameCanvas.activeRow][0].setFrame(8, false);
            UnitController.cells[GameCanvas.activeRow][1].setFrame(9, false);
            UnitController.cells[GameCanvas.activeRow][2].setFrame(10, false);
            UnitController.cells[GameCanvas.activeRow][3].setFrame(0, false);
            UnitController.cells[GameCanvas.activeRow][4].setImage(84);
            pause(100);

            GameCanvas.activeRow = 1;
            UnitController.cells[GameCanvas.activeRow][0].setFrame(4, true);
            UnitController.cells[GameCanvas.activeRow][1].setFrame(7, true);
            UnitController.cells[GameCanvas.activeRow][2].setFrame(3, false);
            UnitController.cells[GameCanvas.activeRow][3].setFrame(1, false);
            UnitController.cells[GameCanvas.activeRow][4].setFrame(2, false);
            RecordStoreUtil.saveState();
            GameCanvas.activeRow = 0;
        }
    }

    // Chuỗi B — chỉ áp dụng cho loại nhân vật 2
    public static void runSequenceB() {
        // The row 0 cells get only images here, and row 1 mixes two frames with three images.
        if (Game.session.player.classId == 2) {
            GameCanvas.activeRow = 0;
            UnitController.cells[GameCanvas.activeRow][0].setImage(123);
            UnitController.cells[GameCanvas.activeRow][1].setImage(94);
            UnitController.cells[GameCanvas.activeRow][2].setImage(96);
            UnitController.cells[GameCanvas.activeRow][3].setImage(93);
            UnitController.cells[GameCanvas.activeRow][4].setImage(94);
            pause(100);

            GameCanvas.activeRow = 1;
            UnitController.cells[GameCanvas.activeRow][0].setFrame(4, true);
            UnitController.cells[GameCanvas.activeRow][1].setFrame(7, true);
            UnitController.cells[GameCanvas.activeRow][2].setImage(93);
            UnitController.cells[GameCanvas.activeRow][3].setImage(95);
            UnitController.cells[GameCanvas.activeRow][4].setImage(94);
            RecordStoreUtil.saveState();
            GameCanvas.activeRow = 0;
        }
    }

    // Tạm dừng luồng hiện tại; bỏ qua khi bị ngắt
    public static void pause(long ms) {
        // If the sleep is interrupted, the exception is swallowed and pause returns early, so the
        // sequence carries on without the full delay.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            
        }
    }
}
