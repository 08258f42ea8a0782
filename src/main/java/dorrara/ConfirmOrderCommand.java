package dorrara;

/**
 * Lệnh xác nhận vật phẩm: kiểm tra số ô đang dùng và mở hộp thoại cho vật phẩm.
 */
public final class ConfirmOrderCommand implements Task {

    private final GameItem form;
    private static final String[] labels = new String[1];

    public ConfirmOrderCommand(Board state, GameItem form) {
        this.form = form;
    }

    @Override
    public final void execute() {
        /* Nếu đã dùng từ 12 ô trở lên, hiển thị thông báo; ngược lại mở hộp thoại cho vật phẩm chưa bị ẩn. */
        if (GameState2.bag.size() >= 12) {
            Game.showMessage(labels[0]);
        } else if (!form.isHidden) {
            Game.board.network.sendConditionalShort(form.cost, 0, 0);
        }
    }

    private static int opaqueValue(int a) {
        switch (a) {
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
                    mask = 42807;
                    break;
                case 1:
                    mask = 57347;
                    break;
                case 2:
                    mask = 49000;
                    break;
                case 3:
                    mask = 41176;
                    break;
                case 4:
                    mask = 44623;
                    break;
                case 5:
                    mask = 61842;
                    break;
                default:
                    mask = 10612;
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
        decodeStrings("", 3376, labels, 0);
        /* Giá trị không được dùng. */
        int i = (4274 << 16) | 21752;
    }
}
