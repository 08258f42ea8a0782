package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite đại diện cho một đối tượng tĩnh trên bản đồ.
 * Yêu cầu tải ảnh khi cần và xử lý hiển thị theo toạ độ.
 */
public class MapSprite extends Creature {
    public int imageId; // ID ảnh

    public MapSprite(int x, int y, int imgId) {
        idX = (short) x;
        idY = (short) y;
        imageId = imgId;
        kind = 13;
    }

    @Override
    public void draw(Graphics g) {
        ImageLoader img = GameAssets.getSkill(imageId); // Lấy thông tin ảnh
        int screenX = (idX << 4) + img.offsetX;
        int screenY = (idY << 4) + img.offsetY;

        // Nếu trong vùng hiển thị màn hình
        if (screenX >= GameCanvas.scrollX - img.width &&
                screenY >= GameCanvas.scrollY - img.height &&
                screenX <= GameCanvas.scrollX + Game.screenWidth &&
                screenY <= GameCanvas.scrollY + Game.screenHeight) {
            // Nếu chưa có ảnh và quá lâu chưa dùng thì gửi yêu cầu
            if (System.currentTimeMillis() - img.flags > 180000 && img.image == null) {
                PacketSender.getInstance().sendByteTriple(img.frameCount, 0, 0);
            }
            img.flags = System.currentTimeMillis();
            if (img.image != null) {
                g.drawImage(img.image, screenX, screenY, 0);
            }
        }
    }

    @Override
    public final int sortKey() {
        return ((idY) << 4) + GameAssets.getSkillLevel(imageId) + GameAssets.getSkillHeight(imageId);
    }

    @Override
    public final void setPosition(short newX, short newY) {
        // Không làm gì
    }
}
