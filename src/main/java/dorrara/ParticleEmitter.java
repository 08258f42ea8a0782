package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Hiệu ứng gồm 6 hạt chuyển động, có thể kèm một overlay động.
 */
public class ParticleEmitter extends AnimatedSprite10 {
    private short[] xs; // Tọa độ X từng hạt
    private short[] ys; // Tọa độ Y từng hạt
    private byte[] ages; // Tuổi thọ từng hạt
    private byte[] frames3; // Số lần tái sinh của từng hạt
    public int imageIndex; // Hình ảnh đang dùng
    private int speed; // Hệ số tuổi thọ của hạt
    private int width;  // Chiều rộng
    private int height; // Chiều cao
    private boolean showOverlay; // Có hiển thị overlay hay không
    private boolean recycle; // Chọn danh sách hiệu ứng chứa emitter này
    private int overlayPhase = 0; // Pha của overlay

    public ParticleEmitter(int posX, int posY, int imageIndex, int speed, int width, int height, boolean showOverlay, boolean recycle) {
        this.showOverlay = showOverlay;
        this.width = width;
        this.height = height;
        this.speed = speed;
        this.imageIndex = imageIndex;
        this.posX = posX;
        this.posY = posY;
        xs = new short[6];
        ys = new short[6];
        ages = new byte[6];
        frames3 = new byte[6];

        // Tạo ngẫu nhiên vị trí ban đầu cho các hạt
        for (int i = 0; i < 6; i++) {
            xs[i] = (short) (posX - 10 + GameAssets.randomInt(20) - 10);
            ys[i] = (short) (posY + GameAssets.randomInt(20));
            ages[i] = (byte) GameAssets.randomInt(6);
        }

        this.recycle = recycle;
    }

    @Override
    public final void update() {
        // Cập nhật vị trí và trạng thái của các hạt
        for (int i = 0; i < xs.length; i++) {
            ages[i]++;
            if (ages[i] >= speed * 3) {
                xs[i] = (short) (posX + GameAssets.randomInt(30) - 15);
                ys[i] = (short) (posY + GameAssets.randomInt(14) + 3);
                ages[i] = (byte) GameAssets.randomInt(6);
                frames3[i] += 1;
                if (frames3[i] > 3 * 1) {
                    if (!recycle) {
                        EffectList.effects.removeElement(this);
                    } else {
                        EffectList.overlays.removeElement(this);
                    }
                }
            }
        }

        // Cập nhật pha của overlay, quay vòng sau 6 bước
        overlayPhase += 1;
        if (overlayPhase >= 6) {
            overlayPhase = 0;
        }
    }

    @Override
    public void paint(Graphics g) {
        // Vẽ từng hạt với khung hình chọn theo tuổi thọ
        for (int i = 0; i < 6; i++) {
            GameAssets.drawCell(g, imageIndex, 0, ages[i] / 3 * height, width, height, xs[i], ys[i], 33);
        }

        // Vẽ overlay nếu được bật
        if (showOverlay) {
            GameAssets.drawCell(g, 13, 0, overlayPhase / 2 * 38, 58, 38, posX, posY - 3, 3);
        }
    }
}
