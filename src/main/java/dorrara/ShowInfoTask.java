package dorrara;

/**
 * Task hiển thị thông báo và gửi yêu cầu cho mục đang được chọn
 * trong giao diện Menu.
 */
public final class ShowInfoTask implements Task {
    private ConnectAction2 menu; // Menu đang sử dụng
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 16197, strings, 0);
        // Thao tác trên bản sao mảng ký tự, không làm đổi chuỗi gốc
    }

    public ShowInfoTask(ConnectAction2 menu) {
        this.menu = menu;
    }

    @Override
    public final void execute() {
        Game.showMessage(strings[0], true);
        PacketSender.getInstance().sendIntByte(menu.context.items[menu.context.selectedIndex].id, 2);
    }

    // Giải mã dữ liệu chuỗi: mỗi chuỗi gồm một ký tự độ dài và các ký tự nội dung
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 7240;
                    break;
                case 1:
                    mask = 37901;
                    break;
                case 2:
                    mask = 56341;
                    break;
                case 3:
                    mask = 39629;
                    break;
                case 4:
                    mask = 55750;
                    break;
                case 5:
                    mask = 3507;
                    break;
                default:
                    mask = 49958;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
