/*
 * Renders an item as a sprite from the first table in GameAssets.monsters, using the inherited
 * speed field as the entry index, and uses that entry's label as its name; isMoving always answers
 * true.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemView extends MovingSprite {
    // Returns the value when it lies in 1..5, otherwise 0.
    private static int boundedValue(int i) {
        switch (i) {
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

    @Override
    public final void draw(Graphics graphics) {
        // The draw position subtracts delay from idY, so a positive delay raises the sprite.
        SpriteStore.drawSprite(graphics, ((StatusData[]) GameAssets.monsters.elementAt(0))[this.speed].startY, this.idX, this.idY - this.delay);
    }

    @Override
    public final String getLabel() {
        return ((StatusData[]) GameAssets.monsters.elementAt(0))[this.speed].label;
    }

    @Override
    public final boolean isMoving() {
        return true;
    }
}
