package dorrara;

import javax.microedition.lcdui.Image;

public final class ImageSlot {
    public Image image;
    public int requestedAt;
    public boolean left;
    public long lastUpdate;
    public byte frame = (byte) ((-1 << 17) - (-1 << 17));

    public ImageSlot() {
    }

    private static int maskImage(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }

    /** True from the image's request until the server's image comes (SpriteStore.getEntry asks again after 30 s). */
    public boolean pending;
    public Image extra;
    /** The sprite the slot shows (its image). */
    public Object sprite;
}
