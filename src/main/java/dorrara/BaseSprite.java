package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A still object that the tile map places from its object list: an id, a map cell and its picture from the map's pack. */
public class BaseSprite extends Creature {
    public int frameWidth;
    public Image image;

    public BaseSprite() {
    }

    /** Places object id at map cell (x, y); its picture is the pack entry named by the id. */
    public BaseSprite(int id, int x, int y, ResourcePack pack) {
        this.id = id;
        this.idX = (short) ((x << 4) + 8);
        this.idY = (short) ((y << 4) + 16);
        if (pack != null) {
            this.image = pack.getImage(String.valueOf(id));
        }
        if (this.image != null) {
            this.frameWidth = this.image.getWidth();
            this.frameHeight = this.image.getHeight();
        }
    }

    @Override
    public void paint(Graphics g) {
        paintAt(g, this.idX, this.idY);
    }

    /** Draws the picture with its bottom centre at (x, y). */
    public void paintAt(Graphics g, int x, int y) {
        if (this.image != null) {
            g.drawImage(this.image, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public void onEvent(short a, short b) {
        setPosition(a, b);
    }

    public boolean isAnimated() {
        return false;
    }

    public int getLayer() {
        return this.layer;
    }
}
