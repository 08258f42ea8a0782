package dorrara;

/**
 * Lệnh mở hộp thoại xác nhận cho vật phẩm đang được chọn.
 */
public final class OpenItemCommand implements Task {

    /**
     * Tham chiếu đến trạng thái danh sách vật phẩm.
     */
    private GameState2 host;
    private static final String[] labels = new String[2];

    /**
     * Contructor gán tham chiếu cha.
     */
    public OpenItemCommand(GameState2 host) {
        this.host = host;
    }

    @Override
    public final void execute() {
        host.updateSelection();
        if (host.selectedIndex < GameAssets.items.size()) {
            if (Game.world.player.itemCount() >= 42 * Game.world.player.bagCount) {
        /* Túi đã đầy. */
                Game.showMessage(labels[0]);
            } else {
        /* Tìm vật phẩm hiển thị thứ selectedIndex thuộc khung hiện tại và hiển thị hộp thoại xác nhận. */
                int count = 0;
                int size = GameAssets.items.size();
                for (int index = 0; index < size; index++) {
                    GameConfig config;
                    if ((config = (GameConfig) GameAssets.items.elementAt(index)).frame == GameState2.currentFrame &&
                            config.visible) {
                        if (count == host.selectedIndex) {
                            GameConfig selected = (GameConfig) GameAssets.items.elementAt(index);
                            /* Hiển thị hộp thoại xác nhận cho vật phẩm đã chọn. */
                            Game.showConfirm(labels[1], new CommandHandler(this, selected));
                            return;
                        }
                        count++;
                    }
                }
            }
        }
    }

    private static int opaqueValue(int x) {
        switch (x) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    private static void decodeStrings(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 7306;
                    break;
                case 1:
                    mask = 20047;
                    break;
                case 2:
                    mask = 56925;
                    break;
                case 3:
                    mask = 62593;
                    break;
                case 4:
                    mask = 39191;
                    break;
                case 5:
                    mask = 49610;
                    break;
                default:
                    mask = 36320;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        /* Mỗi chuỗi được lưu dạng: một ký tự độ dài, tiếp theo là nội dung. */
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    static {
        decodeStrings("", 2185, labels, 0);
        /* Giá trị không được dùng. */
        int i = (0x7471 << 16) | 2504;
    }
}
