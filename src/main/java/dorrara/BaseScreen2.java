package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lớp cơ sở cho các màn hình (Screen) sử dụng trong game.
 * Quản lý các item hiển thị trên thanh trái, giữa, phải, hỗ trợ vẽ và xử lý tương tác.
 */
public abstract class BaseScreen2 {
    /**
     * Item hiển thị ở thanh trái.
     */
    public MenuItem5 leftItem;
    /**
     * Item hiển thị ở giữa.
     */
    public MenuItem5 centerItem;
    /**
     * Item hiển thị ở thanh bên phải.
     */
    public MenuItem5 rightItem;
    /**
     * Ảnh vẽ ở giữa cạnh trên màn hình; chạm vào để mở menu hoặc đổi kích thước.
     */
    public static Image background;
    /**
     * Ghi nhớ cần khôi phục TextEditor.pendingKey ở lần đổi kích thước sau.
     */
    public boolean reopen = false;

    private static final String[] labels = new String[2];

    /**
     * Vẽ nền và các nút điều hướng dưới cùng màn hình (Left/Center/Right).
     */
    public void paint(Graphics g) {
        Game.resetClip(g);
        if (leftItem != null) {
            BitmapFont.fontDigits.drawText(g, leftItem.label,
                    5,
                    Game.screenHeight - BaseScreen3.pendingAction, 0);
        }
        if (centerItem != null) {
            BitmapFont.fontDigits.drawText(g, centerItem.label, Game.centerX, Game.screenHeight - BaseScreen3.pendingAction,
                    2);
        }

        if (rightItem != null) {
            BitmapFont.fontDigits.drawText(g, rightItem.label, Game.screenWidth - 5,
                    Game.screenHeight - BaseScreen3.pendingAction, 1);
        }

        if (MenuScreen4.menuFlag > 0) {
            g.drawImage(GameAssets.gaugeImage,
                    Game.screenWidth - 7,
                    7, 3
            );
        }
        if (Game.dialog == null && background != null) {
            g.drawImage(background, Game.centerX, 0,
                    17);
        }
        if (Game.inputMode == 2) {
            ItemListPainter.paintButtons(g);
        }
    }

    /**
     * Cập nhật logic mỗi lần gọi: xử lý chạm, thay đổi size canvas và thực thi lệnh item khi chạm hoặc ấn phím.
     */
    public void update() {
        if (Game.inputMode == 2) {
            ItemListPainter.handleTap();
        }

        if (Game.pointerReleased) {
            /* Kiểm tra chạm vào vùng ảnh để mở menu hoặc chuyển kích thước màn hình */
            if (background != null
                    && Game.isPointerInside(Game.centerX - 40, 0, 80, 20)) {
                if (Game.screen == Game.world) {
                    /* Nếu chưa chuyển kích thước, hiển thị menu tạm với hai tùy chọn */
                    if (!Game.fullscreen) {
                        Vector<Object> options;
                        (options = new Vector<Object>()).addElement(new MenuItem5(labels[0], new ResizeAction(this)));

                        options.addElement(new MenuItem5(labels[1], new GameResetTask(this)));

                        Game.menu.setItems(options, 3);

                        Game.pointerReleased = false; // the tap is taken, as in the other branches
                    } else {
                        if (reopen) {
                            TextEditor.pendingKey = true;
                        }

                        Game.fullscreen = !Game.fullscreen;

                        Game.canvas.sizeChanged(0, 0);

                        Game.pointerReleased = false;
                    }
                } else {
                    /* Chuyển đổi kích thước theo cờ sizeToggled, lưu hoặc khôi phục TextEditor.pendingKey */
                    if (!Game.fullscreen) {
                        if (TextEditor.pendingKey) {
                            reopen = true;
                            TextEditor.pendingKey = false;
                        }
                    } else if (reopen) {
                        TextEditor.pendingKey = true;
                    }
                    Game.fullscreen = !Game.fullscreen;
                    Game.canvas.sizeChanged(0, 0);

                    Game.pointerReleased = false;
                }
            }

            /* Chỉ coi là chạm khi điểm nhấn và điểm nhả cách nhau không quá 10 pixel */
            if ((Math.abs(Game.pointerDownX - Game.pointerX)) <= 10
                    &&
                    (Math.abs(Game.pointerDownY - Game.pointerY)) <= 10) {
                switch (Game.tappedSoftKey()) {
                    case 0: {
                        if (leftItem != null) {
                            if (leftItem.action != null) {
                                leftItem.action.execute();

                                Game.pointerReleased = false;
                            }
                        }
                        break;
                    }

                    case 1: {
                        if (centerItem != null) {
                            if (centerItem.action != null) {
                                Game.resetInput();

                                centerItem.action.execute();

                                Game.pointerReleased = false;
                            }
                        }
                        break;
                    }

                    case 2: {
                        if (rightItem != null) {
                            if (rightItem.action != null) {
                                rightItem.action.execute();

                                Game.pointerReleased = false;
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }

        /* Phím 5 kích hoạt centerItem, phím 12 kích hoạt leftItem, phím 13 kích hoạt rightItem */
        if (Game.keyPressed[5]) {
            if (centerItem != null && centerItem.action != null) {
                centerItem.action.execute();

                Game.keyPressed[5] = false;

            }
        } else if (Game.keyPressed[12]) {
            if (leftItem != null) {

                if (leftItem.action != null) {
                    leftItem.action.execute();

                    Game.keyPressed[12] = false;

                }
            }
        } else if (Game.altKeys) {
            if (Game.keyPressed[13]) {
                if (rightItem != null) {

                    if (rightItem.action != null) {

                        rightItem.action.execute();

                        Game.keyPressed[13] = false;

                    }
                }
            }
        }

        else if (Game.keyPressed[13]) {
            if (rightItem != null) {
                if (rightItem.action != null) {
                    rightItem.action.execute();

                    Game.keyPressed[13] = false;

                }
            }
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
                    mask = 45318;
                    break;
                case 1:
                    mask = 20591;
                    break;
                case 2:
                    mask = 6447;
                    break;
                case 3:
                    mask = 49664;
                    break;
                case 4:
                    mask = 19913;
                    break;
                case 5:
                    mask = 33572;
                    break;
                default:
                    mask = 14870;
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
        decodeStrings("", 14843, labels, 0);
        /* Giá trị không được dùng. */
        int i = (4920 << 16) | 26056;
    }
}
