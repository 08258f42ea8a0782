package dorrara;

/**
 * Mở màn hình danh sách vật phẩm cho canvas: gán canvas, dựng lại bố cục và gán tiêu đề.
 */
public final class ResetFormCommand implements Task {

    /**
     * Tham chiếu đến canvas game.
     */
    private GameCanvas target;
    private static final String[] labels = new String[1];

    /**
     * Constructor gán tham chiếu canvas.
     */
    public ResetFormCommand(GameCanvas target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        /* Gán canvas, dựng lại bố cục và gán tiêu đề. */
        ItemListScreen.getInstance().setCanvas(target);
        ItemListScreen.getInstance().setupLayout(
                (byte) 0,
                false
        );
        ItemListScreen.getInstance().title = labels[0];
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
                    mask = 22615;
                    break;
                case 1:
                    mask = 59605;
                    break;
                case 2:
                    mask = 32610;
                    break;
                case 3:
                    mask = 22925;
                    break;
                case 4:
                    mask = 54638;
                    break;
                case 5:
                    mask = 60286;
                    break;
                default:
                    mask = 47227;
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
        decodeStrings("", 3014, labels, 0);
        /* Giá trị không được dùng. */
        int i = (2257 << 16) | 3377;
    }
}
