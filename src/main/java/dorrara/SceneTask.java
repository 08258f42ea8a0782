package dorrara;

/**
 * Task gửi các gói khởi tạo hoặc đặt lại các ô hiển thị theo loại nhân vật.
 */
public class SceneTask implements Task {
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
        PacketSender.getInstance().sendShortByteInt(-29, (byte) 0, 0);
        PacketSender.getInstance().sendShortByteInt(-4, (byte) 0, 0);
        PacketSender.getInstance().sendShortByteInt(-5, (byte) 0, 0);
        runSequenceB();
    }

    private void runSequence() {
        runSequenceA();
    }

    public static void runSequenceA() {
        if (Game.world.player.classId == 1 || Game.world.player.classId == 3
                || Game.world.player.classId == 4) {
            GameCanvas.activeSet = 0;
            UnitController.cells[GameCanvas.activeSet][0].setSlot(6, false);
            UnitController.cells[GameCanvas.activeSet][1].setSlot(7, false);
            UnitController.cells[GameCanvas.activeSet][2].setSlot(8, false);
            UnitController.cells[GameCanvas.activeSet][3].setIndex(94);
            UnitController.cells[GameCanvas.activeSet][4].setIndex(84);
            pause(100);

            // Đặt lại các ô của hàng thứ hai
            GameCanvas.activeSet = 1;
            UnitController.cells[GameCanvas.activeSet][4].setSlot(0, false);
            UnitController.cells[GameCanvas.activeSet][3].setSlot(1, false);
            UnitController.cells[GameCanvas.activeSet][1].setSlot(2, false);
            UnitController.cells[GameCanvas.activeSet][2].setSlot(3, false);
            UnitController.cells[GameCanvas.activeSet][0].setSlot(4, true);
            RecordStoreUtil.saveState();
        }

        // Các điều kiện khác cho các loại nhân vật khác
        if (Game.world.player.classId == 0) {
            GameCanvas.activeSet = 0;
            UnitController.cells[GameCanvas.activeSet][0].setSlot(6, false);
            UnitController.cells[GameCanvas.activeSet][1].setSlot(7, false);
            UnitController.cells[GameCanvas.activeSet][2].setSlot(8, false);
            UnitController.cells[GameCanvas.activeSet][3].setIndex(94);
            UnitController.cells[GameCanvas.activeSet][4].setIndex(84);
            pause(100);

            GameCanvas.activeSet = 1;
            UnitController.cells[GameCanvas.activeSet][4].setSlot(0, false);
            UnitController.cells[GameCanvas.activeSet][3].setSlot(1, false);
            UnitController.cells[GameCanvas.activeSet][1].setSlot(2, false);
            UnitController.cells[GameCanvas.activeSet][2].setSlot(3, false);
            UnitController.cells[GameCanvas.activeSet][0].setSlot(5, true);
            RecordStoreUtil.saveState();
            GameCanvas.activeSet = 0;
        }

        if (Game.world.player.classId == 2) {
            GameCanvas.activeSet = 0;
            UnitController.cells[GameCanvas.activeSet][0].setSlot(8, false);
            UnitController.cells[GameCanvas.activeSet][1].setSlot(9, false);
            UnitController.cells[GameCanvas.activeSet][2].setSlot(10, false);
            UnitController.cells[GameCanvas.activeSet][3].setSlot(0, false);
            UnitController.cells[GameCanvas.activeSet][4].setIndex(84);
            pause(100);

            GameCanvas.activeSet = 1;
            UnitController.cells[GameCanvas.activeSet][0].setSlot(4, true);
            UnitController.cells[GameCanvas.activeSet][1].setSlot(7, true);
            UnitController.cells[GameCanvas.activeSet][2].setSlot(3, false);
            UnitController.cells[GameCanvas.activeSet][3].setSlot(1, false);
            UnitController.cells[GameCanvas.activeSet][4].setSlot(2, false);
            RecordStoreUtil.saveState();
            GameCanvas.activeSet = 0;
        }
    }

    // Chuỗi B — chỉ áp dụng cho loại nhân vật 2
    public static void runSequenceB() {
        if (Game.world.player.classId == 2) {
            GameCanvas.activeSet = 0;
            UnitController.cells[GameCanvas.activeSet][0].setIndex(123);
            UnitController.cells[GameCanvas.activeSet][1].setIndex(94);
            UnitController.cells[GameCanvas.activeSet][2].setIndex(96);
            UnitController.cells[GameCanvas.activeSet][3].setIndex(93);
            UnitController.cells[GameCanvas.activeSet][4].setIndex(94);
            pause(100);

            GameCanvas.activeSet = 1;
            UnitController.cells[GameCanvas.activeSet][0].setSlot(4, true);
            UnitController.cells[GameCanvas.activeSet][1].setSlot(7, true);
            UnitController.cells[GameCanvas.activeSet][2].setIndex(93);
            UnitController.cells[GameCanvas.activeSet][3].setIndex(95);
            UnitController.cells[GameCanvas.activeSet][4].setIndex(94);
            RecordStoreUtil.saveState();
            GameCanvas.activeSet = 0;
        }
    }

    // Tạm dừng luồng hiện tại; bỏ qua khi bị ngắt
    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            
        }
    }
}
